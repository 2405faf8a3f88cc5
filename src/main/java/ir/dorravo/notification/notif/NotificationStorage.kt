package ir.dorravo.notification.notif

internal class NotificationStorage
