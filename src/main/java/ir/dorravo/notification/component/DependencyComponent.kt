/*
 * Declares what this module's dependency component offers, on top of MetrixModuleComponent.
 * Getters hand out shared services such as storage, JSON handling, FCM token and service managers,
 * message dispatch and registration, and notification control. Inject methods fill fields on
 * objects the framework creates itself, such as a service, two tasks and two activities. Callers
 * obtain dependencies through these members.
 */
package ir.dorravo.notification.component

import android.content.Context
import ir.dorravo.internal.MetrixMoshi
import ir.dorravo.internal.MetrixStorage
import ir.dorravo.internal.init.MetrixModuleComponent
import ir.dorravo.notification.AppManifest
import ir.dorravo.notification.NotificationLifecycle
import ir.dorravo.notification.dispatch.MessageDispatcher
import ir.dorravo.notification.transport.MessageRegistrar
import ir.dorravo.notification.transport.fcm.FcmServiceManager
import ir.dorravo.notification.transport.fcm.FcmTokenManager
import ir.dorravo.notification.transport.fcm.PushMessageProcessor
import ir.dorravo.notification.notif.NotificationController
import ir.dorravo.notification.notif.NotificationPreferences
import ir.dorravo.notification.notif.NotificationStorage
import ir.dorravo.notification.push.NotificationActionService
import ir.dorravo.notification.push.NotificationAppInstaller
import ir.dorravo.notification.tasks.FcmTokenRegistrationTask
import ir.dorravo.notification.tasks.NotificationBuildTask
import ir.dorravo.notification.ui.PopupDialogActivity
import ir.dorravo.notification.ui.WebViewActivity

internal interface DependencyComponent: MetrixModuleComponent {

    /**
     * Typed as PushMessageProcessor, so callers see only that contract.
     */
    val fcmHandler: PushMessageProcessor

    /**
     * Each inject method sets fields on the given instance in place. Call it before the instance
     * reads those fields.
     */
    fun injectNotificationActionService(notificationActionService: NotificationActionService)

    fun injectFcmTokenRegistrationTask(fcmTokenRegistrationTask: FcmTokenRegistrationTask)

    fun injectNotificationBuildTask(notificationBuildTask: NotificationBuildTask)

    fun injectPopupDialogActivity(popupDialogActivity: PopupDialogActivity)

    fun injectWebViewActivity(webViewActivity: WebViewActivity)


    val metrixStorage: MetrixStorage

    val metrixMoshi: MetrixMoshi

    val notificationStorage: NotificationStorage

    val appManifest: AppManifest

    val notificationAppInstaller: NotificationAppInstaller

    /**
     * The property is named notificationSettings but is typed NotificationPreferences.
     */
    val notificationSettings: NotificationPreferences

    val fcmTokenManager: FcmTokenManager

    val messageDispatcher: MessageDispatcher

    val fcmServiceManager: FcmServiceManager

    val notificationLifecycle: NotificationLifecycle

    val messageRegistrar: MessageRegistrar

    val notificationController: NotificationController

    /**
     * Exposed alongside the services so that injected classes and callers can reach the context
     * through the component.
     */
    val context: Context
}
