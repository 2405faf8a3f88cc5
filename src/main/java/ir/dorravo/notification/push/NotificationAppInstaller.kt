package ir.dorravo.notification.push

internal class NotificationAppInstaller
