package ir.dorravo.notification.dispatch

internal class MessageDispatcher
