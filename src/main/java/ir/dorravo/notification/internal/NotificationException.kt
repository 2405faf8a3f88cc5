package ir.dorravo.notification.internal

internal class NotificationException(message: String) : Exception(message)
