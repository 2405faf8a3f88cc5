package ir.dorravo.notification.push

import ir.dorravo.notification.notif.NotificationController
import ir.dorravo.utils.common.di.Provider

internal object NotificationController_Provider : Provider<NotificationController> {
    private var instance: NotificationController? = null

    override fun get(): NotificationController = instance ?: NotificationController().also {
        instance = it
    }
}
