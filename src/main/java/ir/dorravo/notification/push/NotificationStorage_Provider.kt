package ir.dorravo.notification.push

import ir.dorravo.notification.notif.NotificationStorage
import ir.dorravo.utils.common.di.Provider

internal object NotificationStorage_Provider : Provider<NotificationStorage> {
    private var instance: NotificationStorage? = null

    override fun get(): NotificationStorage = instance ?: NotificationStorage().also {
        instance = it
    }
}
