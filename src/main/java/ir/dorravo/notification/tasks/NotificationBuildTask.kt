package ir.dorravo.notification.tasks

internal class NotificationBuildTask
