package ir.dorravo.notification.notif

internal class NotificationController
