package ir.dorravo.notification.messaging

internal class MessageSender
