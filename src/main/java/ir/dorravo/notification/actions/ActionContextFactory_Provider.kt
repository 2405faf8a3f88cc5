package ir.dorravo.notification.actions

import ir.dorravo.utils.common.di.Provider

internal object ActionContextFactory_Provider : Provider<ActionContextFactory> {
    private var instance: ActionContextFactory? = null

    override fun get(): ActionContextFactory = instance ?: ActionContextFactory().also {
        instance = it
    }
}
