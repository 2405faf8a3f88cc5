package ir.dorravo.notification.di

import android.content.Context
import ir.dorravo.notification.component.ComponentHolder
import ir.dorravo.utils.common.di.Provider

internal object Context_Provider : Provider<Context> {
    override fun get(): Context = ComponentHolder.coreComponent.context
}
