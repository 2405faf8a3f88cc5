package ir.dorravo.notification.transport.fcm

internal class FcmServiceManager
