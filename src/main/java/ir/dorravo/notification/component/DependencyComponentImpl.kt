/*
 * Implements the dependency component by delegating to provider objects. Each property read calls
 * the matching provider's get() again, and nothing is cached in this class. The inject methods
 * either assign fields directly on the target inside apply blocks or hand the target to a
 * FieldsInjector. The component adds no ordering of its own; the only rule is that a target must
 * exist before it is injected.
 */
package ir.dorravo.notification.component

import android.content.Context
import ir.dorravo.internal.MetrixMoshi
import ir.dorravo.internal.MetrixStorage
import ir.dorravo.notification.AppManifest
import ir.dorravo.notification.AppManifest_Provider
import ir.dorravo.notification.NotificationLifecycle
import ir.dorravo.notification.NotificationLifecycle_Provider
import ir.dorravo.notification.actions.ActionContextFactory_Provider
import ir.dorravo.notification.di.Context_Provider
import ir.dorravo.notification.di.MetrixMoshi_Provider
import ir.dorravo.notification.di.MetrixStorage_Provider
import ir.dorravo.notification.dispatch.MessageDispatcher
import ir.dorravo.notification.transport.MessageRegistrar
import ir.dorravo.notification.transport.fcm.FcmServiceManager
import ir.dorravo.notification.transport.fcm.FcmTokenManager
import ir.dorravo.notification.transport.fcm.PushMessageProcessor
import ir.dorravo.notification.notif.NotificationController
import ir.dorravo.notification.notif.NotificationPreferences
import ir.dorravo.notification.notif.NotificationStorage
import ir.dorravo.notification.messages.MessageDispatcher_Provider
import ir.dorravo.notification.messaging.MessageRegistrar_Provider
import ir.dorravo.notification.messaging.MessageSender_Provider
import ir.dorravo.notification.messaging.fcm.FcmHandlerImpl_Provider
import ir.dorravo.notification.messaging.fcm.FcmServiceManager_Provider
import ir.dorravo.notification.messaging.fcm.FcmTokenManager_Provider
import ir.dorravo.notification.push.NotificationActionService
import ir.dorravo.notification.push.NotificationAppInstaller
import ir.dorravo.notification.push.NotificationAppInstaller_Provider
import ir.dorravo.notification.push.NotificationController_Provider
import ir.dorravo.notification.push.NotificationInteractionReporter_Provider
import ir.dorravo.notification.push.NotificationSettings_Provider
import ir.dorravo.notification.push.NotificationStorage_Provider
import ir.dorravo.notification.tasks.FcmTokenRegistrationTask
import ir.dorravo.notification.tasks.FcmTokenRegistrationTask_FieldsInjector
import ir.dorravo.notification.tasks.NotificationBuildTask
import ir.dorravo.notification.tasks.NotificationBuildTask_FieldsInjector
import ir.dorravo.notification.ui.PopupDialogActivity
import ir.dorravo.notification.ui.WebViewActivity
import ir.dorravo.notification.utils.FileDownloader_Provider

internal class DependencyComponentImpl: DependencyComponent {
    /**
     * Backed by FcmHandlerImpl_Provider, while the interface exposes only the PushMessageProcessor
     * type.
     */
    override val fcmHandler: PushMessageProcessor get() = FcmHandlerImpl_Provider.get()

    override fun injectNotificationActionService(
        notificationActionService: NotificationActionService
    ) {
        // Sets four fields on the existing service: moshi, context, actionContextFactory and
        // interactionReporter. Any use of them before this call would find them unset.
        notificationActionService.apply {
            moshi = MetrixMoshi_Provider.get()
            context = Context_Provider.get()
            actionContextFactory = ActionContextFactory_Provider.get()
            interactionReporter = NotificationInteractionReporter_Provider.get()
        }
    }

    /**
     * This and the following getters forward to their providers on every read, so two reads may or
     * may not yield the same object, depending on the provider.
     */
    override val metrixStorage: MetrixStorage
        get()  = MetrixStorage_Provider.get()

    override val metrixMoshi: MetrixMoshi
        get() = MetrixMoshi_Provider.get()

    override val notificationStorage: NotificationStorage
        get() = NotificationStorage_Provider.get()

    override val appManifest: AppManifest
        get() = AppManifest_Provider.get()

    override val notificationAppInstaller: NotificationAppInstaller
        get() = NotificationAppInstaller_Provider.get()

    /**
     * Comes from NotificationSettings_Provider even though the type is NotificationPreferences.
     */
    override val notificationSettings: NotificationPreferences
        get() = NotificationSettings_Provider.get()

    override val fcmTokenManager: FcmTokenManager
        get() = FcmTokenManager_Provider.get()

    override val messageDispatcher: MessageDispatcher
        get() = MessageDispatcher_Provider.get()

    override val fcmServiceManager: FcmServiceManager
        get() = FcmServiceManager_Provider.get()

    override val notificationLifecycle: NotificationLifecycle
        get() = NotificationLifecycle_Provider.get()

    override val messageRegistrar: MessageRegistrar
        get() = MessageRegistrar_Provider.get()

    override val notificationController: NotificationController
        get() = NotificationController_Provider.get()

    /**
     * Fills five fields on the activity, which must already be constructed. messageSender and
     * fileDownloader are set here but not for the notification action service.
     */
    override fun injectPopupDialogActivity(popupDialogActivity: PopupDialogActivity) {
        popupDialogActivity.apply {
            moshi = MetrixMoshi_Provider.get()
            context = Context_Provider.get()
            actionContextFactory = ActionContextFactory_Provider.get()
            messageSender = MessageSender_Provider.get()
            fileDownloader = FileDownloader_Provider.get()
        }
    }

    /**
     * Only moshi and messageSender are assigned for the web view activity, and it receives no
     * context or actionContextFactory from this method.
     */
    override fun injectWebViewActivity(webViewActivity: WebViewActivity) {
        webViewActivity.apply {
            moshi = MetrixMoshi_Provider.get()
            messageSender = MessageSender_Provider.get()

        }
    }

    /**
     * Unlike the service and activities, task fields are not assigned inline;
     * NotificationBuildTask_FieldsInjector decides which fields are set.
     */
    override fun injectNotificationBuildTask(notificationBuildTask: NotificationBuildTask) {
        NotificationBuildTask_FieldsInjector.injectFields(notificationBuildTask)
    }

    override val context: Context
        get() = Context_Provider.get()

    /**
     * Delegated the same way as the build task, through FcmTokenRegistrationTask_FieldsInjector.
     */
    override fun injectFcmTokenRegistrationTask(fcmTokenRegistrationTask: FcmTokenRegistrationTask) {
        FcmTokenRegistrationTask_FieldsInjector.injectFields(fcmTokenRegistrationTask)
    }

    companion object
}
