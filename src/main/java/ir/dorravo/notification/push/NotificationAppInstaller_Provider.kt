package ir.dorravo.notification.push

import ir.dorravo.utils.common.di.Provider

internal object NotificationAppInstaller_Provider : Provider<NotificationAppInstaller> {
    private var instance: NotificationAppInstaller? = null

    override fun get(): NotificationAppInstaller = instance ?: NotificationAppInstaller().also {
        instance = it
    }
}
