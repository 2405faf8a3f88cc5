package ir.dorravo.notification.transport

internal class MessageRegistrar
