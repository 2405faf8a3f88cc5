package ir.dorravo.notification.tasks

/**
 * Sets the fields that NotificationBuildTask is injected with; it declares none yet.
 */
internal object NotificationBuildTask_FieldsInjector {
    @Suppress("UNUSED_PARAMETER")
    fun injectFields(task: NotificationBuildTask) {
    }
}
