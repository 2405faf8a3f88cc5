package ir.dorravo.notification.di

import ir.dorravo.internal.MetrixMoshi
import ir.dorravo.notification.component.ComponentHolder
import ir.dorravo.utils.common.di.Provider

internal object MetrixMoshi_Provider : Provider<MetrixMoshi> {
    override fun get(): MetrixMoshi = ComponentHolder.coreComponent.moshi
}
