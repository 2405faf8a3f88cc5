package ir.dorravo.notification.di

import ir.dorravo.internal.MetrixStorage
import ir.dorravo.notification.component.ComponentHolder
import ir.dorravo.utils.common.di.Provider

internal object MetrixStorage_Provider : Provider<MetrixStorage> {
    override fun get(): MetrixStorage = ComponentHolder.coreComponent.storage
}
