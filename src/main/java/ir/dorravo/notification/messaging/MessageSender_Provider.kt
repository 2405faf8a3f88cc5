package ir.dorravo.notification.messaging

import ir.dorravo.utils.common.di.Provider

internal object MessageSender_Provider : Provider<MessageSender> {
    private var instance: MessageSender? = null

    override fun get(): MessageSender = instance ?: MessageSender().also {
        instance = it
    }
}
