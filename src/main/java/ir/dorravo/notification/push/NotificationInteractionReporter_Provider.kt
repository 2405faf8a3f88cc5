package ir.dorravo.notification.push

import ir.dorravo.utils.common.di.Provider

internal object NotificationInteractionReporter_Provider : Provider<NotificationInteractionReporter> {
    private var instance: NotificationInteractionReporter? = null

    override fun get(): NotificationInteractionReporter = instance ?: NotificationInteractionReporter().also {
        instance = it
    }
}
