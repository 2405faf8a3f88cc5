package ir.dorravo.notification.messages

import ir.dorravo.notification.dispatch.MessageDispatcher
import ir.dorravo.utils.common.di.Provider

internal object MessageDispatcher_Provider : Provider<MessageDispatcher> {
    private var instance: MessageDispatcher? = null

    override fun get(): MessageDispatcher = instance ?: MessageDispatcher().also {
        instance = it
    }
}
