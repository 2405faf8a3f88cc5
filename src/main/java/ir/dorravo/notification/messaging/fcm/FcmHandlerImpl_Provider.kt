package ir.dorravo.notification.messaging.fcm

import ir.dorravo.notification.di.Context_Provider
import ir.dorravo.notification.push.NotificationSettings_Provider
import ir.dorravo.notification.transport.fcm.PushMessageProcessor
import ir.dorravo.utils.common.di.Provider

internal object FcmHandlerImpl_Provider : Provider<PushMessageProcessor> {
    private var instance: PushMessageProcessor? = null

    override fun get(): PushMessageProcessor = instance ?: PushMessageProcessor(
        Context_Provider.get(),
        NotificationSettings_Provider.get()
    ).also {
        instance = it
    }
}
