package ir.dorravo.notification.messaging

import ir.dorravo.notification.transport.MessageRegistrar
import ir.dorravo.utils.common.di.Provider

internal object MessageRegistrar_Provider : Provider<MessageRegistrar> {
    private var instance: MessageRegistrar? = null

    override fun get(): MessageRegistrar = instance ?: MessageRegistrar().also {
        instance = it
    }
}
