package ir.dorravo.notification.tasks

/**
 * Sets the fields that FcmTokenRegistrationTask is injected with; it declares none yet.
 */
internal object FcmTokenRegistrationTask_FieldsInjector {
    @Suppress("UNUSED_PARAMETER")
    fun injectFields(task: FcmTokenRegistrationTask) {
    }
}
