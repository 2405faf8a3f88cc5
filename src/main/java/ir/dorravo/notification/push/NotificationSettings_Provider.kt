package ir.dorravo.notification.push

import ir.dorravo.notification.di.Context_Provider
import ir.dorravo.notification.notif.NotificationPreferences
import ir.dorravo.utils.common.di.Provider

internal object NotificationSettings_Provider : Provider<NotificationPreferences> {
    private var instance: NotificationPreferences? = null

    override fun get(): NotificationPreferences = instance ?: NotificationPreferences(Context_Provider.get()).also {
        instance = it
    }
}
