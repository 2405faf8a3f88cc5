package ir.dorravo.notification

import ir.dorravo.utils.common.di.Provider

internal object NotificationLifecycle_Provider : Provider<NotificationLifecycle> {
    private var instance: NotificationLifecycle? = null

    override fun get(): NotificationLifecycle = instance ?: NotificationLifecycle().also {
        instance = it
    }
}
