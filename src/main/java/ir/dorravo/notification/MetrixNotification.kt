package ir.dorravo.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import com.google.firebase.messaging.RemoteMessage
import ir.dorravo.internal.MetrixInternals
import ir.dorravo.internal.cpuExecutor
import ir.dorravo.notification.component.DependencyComponent
import ir.dorravo.notification.transport.fcm.PushMessageProcessor.PushMessageProcessingTask
import ir.dorravo.notification.push.MetrixNotificationListener
import ir.dorravo.notification.internal.NotificationException

public object MetrixNotification {
    private var uiThreadHandler: Handler? = null

    /**
     * Set this function as a callback for the call `FirebaseMessaging.getInstance().onMessageReceived(message)` in your
     * [com.google.firebase.messaging.FirebaseMessagingService] class.
     *
     * @param message [RemoteMessage] instance, containing all data and sent message from FCM
     * @return true, if the message is related to MetrixNotification.
     */
    @JvmStatic
    public fun onMessageReceived(message: RemoteMessage?): Boolean {
        // Returns false when the notification component is missing, so the caller can hand the
        // message to other handlers.
        val component = getComponentOrFail() ?: return false
        val fcmHandler = component.fcmHandler
        if (message == null)
            return false
        // Only messages whose "courier" data field equals "metrix", ignoring case, are claimed; a
        // missing field means the message belongs to someone else.
        val courier = message.data["courier"]?.lowercase()
        if (courier != null) {
            if (courier == "metrix") {
                // Processing runs on the CPU executor, so this returns true before the message is
                // handled.
                cpuExecutor(PushMessageProcessingTask(fcmHandler, message))
                return true
            }
        }
        return false
    }

    /**
     * Turns notifications off in the notification preferences.
     */
    @JvmStatic
    public fun disableNotifications() {
        // Throws if the component is missing; the error is logged first by getComponentOrFail.
        val preferences = getComponentOrFail("Disabling notification failed")!!.notificationSettings
        preferences.notificationEnabled = false
    }

    /**
     * Turns the custom sound off in the notification preferences.
     */
    @JvmStatic
    public fun disableCustomSound() {
        val preferences = getComponentOrFail("Disabling custom sound failed")!!.notificationSettings
        preferences.customSoundEnabled = false
    }

    /**
     * Turns notifications on in the notification preferences.
     */
    @JvmStatic
    public fun enableNotifications() {
        val preferences = getComponentOrFail("Enabling notification failed")!!.notificationSettings
        preferences.notificationEnabled = true
    }

    /**
     * Turns the custom sound on in the notification preferences.
     */
    @JvmStatic
    public fun enableCustomSound() {
        val preferences = getComponentOrFail("Enabling custom sound failed")!!.notificationSettings
        preferences.customSoundEnabled = true
    }

    /**
     * Check preference of user for displaying notifications.
     */
    @JvmStatic
    public fun isNotificationEnable(): Boolean {
        val preferences = getComponentOrFail("Getting notification status failed")!!.notificationSettings
        return preferences.notificationEnabled
    }

    /**
     * Check preference of user for custom sound for received notifications.
     */
    @JvmStatic
    public fun isCustomSoundEnable(): Boolean {
        val preferences = getComponentOrFail("Getting notification sound status failed")!!.notificationSettings
        return preferences.customSoundEnabled
    }

    /**
     * Create a Notification channel for custom notification channels. Only has an effect on API Level>=26.
     *
     * @param id id of the custom notification channel
     * @param name name of the custom notification channel
     * @param description description of the notification channel
     * @param importance values according [android.app.NotificationManager] importance setting; out of range values
     * fall back to the default importance
     * @param lights whether the channel shows lights
     * @param vibration whether the channel vibrates
     * @param badge whether the channel shows the app icon badge
     * @param color value of color for lights
     * @param vibrationPattern vibration pattern for vibration
     */
    @JvmStatic
    public fun createNotificationChannel(
        id: String,
        name: String,
        description: String?,
        importance: Int,
        lights: Boolean,
        vibration: Boolean,
        badge: Boolean,
        color: Int,
        vibrationPattern: LongArray?
    ) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Importance outside 0 to IMPORTANCE_MAX falls back to IMPORTANCE_DEFAULT, so the -1
            // passed by the short overload gives a default channel.
            val validImportance = if (importance in 0..NotificationManager.IMPORTANCE_MAX)
                importance
            else
                NotificationManager.IMPORTANCE_DEFAULT
            val channel =
                NotificationChannel(id, name, validImportance)
            if (description != null) {
                channel.description = description
            }
            channel.enableLights(lights)
            channel.lightColor = color
            channel.setShowBadge(badge)
            channel.enableVibration(vibration)
            // An empty pattern is skipped, leaving the channel's own vibration pattern in place.
            if (vibrationPattern != null && vibrationPattern.isNotEmpty()) channel.vibrationPattern =
                vibrationPattern
            // Register the channel with the system
            createNotificationChannel(channel)
        }
    }

    /**
     * Create a Notification channel with default settings. Only has an effect on API Level>=26.
     *
     * @param id id of the custom notification channel
     * @param name name of the custom notification channel
     * @param description description of the notification channel
     */
    @JvmStatic
    public fun createNotificationChannel(id: String, name: String, description: String?) {
        // Passes -1 as importance to get the default importance, with lights, vibration and badge
        // off, color 0 and no pattern.
        createNotificationChannel(id, name, description, -1, false, false, false, 0, null)
    }

    /**
     * Create a Notification channel for custom notification channels. Only has an effect on API Level>=26.
     *
     * @param channel the [NotificationChannel] that need to be created, instance of [NotificationChannel]
     */
    @JvmStatic
    public fun createNotificationChannel(channel: NotificationChannel) {
        // Does nothing below API 26, where NotificationChannel and these NotificationManager calls
        // are unavailable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val component = getComponentOrFail("Creating notification channel failed")!!
            val notificationManager =
                component.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Register the channel with the system
            notificationManager.createNotificationChannel(channel)
        }
    }

    /**
     * Delete the notification channel with `id`.
     * @param id id of the notification channel that intended to remove
     */
    @JvmStatic
    public fun removeNotificationChannel(id: String) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val component = getComponentOrFail("Removing notification channel failed")!!
            val notificationManager =
                component.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            // Nothing happens below API 26; above it, a missing component makes the call throw
            // after logging.
            notificationManager.deleteNotificationChannel(id)
        }
    }

    /**
     * Logs only when a non-empty message is given, so silent lookups can test for null without
     * writing to the log.
     */
    private fun getComponentOrFail(exceptionMessage: String? = null): DependencyComponent? {
        val component = MetrixInternals.getComponent(DependencyComponent::class.java)
        // The exception is passed to Log.e only for its stack trace and is never thrown.
        if (component == null && exceptionMessage != null && exceptionMessage.isNotEmpty()) {
            Log.e(
                "MetrixNotification", exceptionMessage,
                NotificationException("Unable to obtain the metrix notification component. This probably means initialization has failed.")
            )
        }
        return component
    }

    /**
     * Does nothing if the component is missing. Each call adds a new subscription, and the
     * listener is always run on the main thread.
     */
    @JvmStatic
    public fun setInitializationCompleteListener(listener: Callback?) {
        val component = getComponentOrFail() ?: return
        component.notificationLifecycle.initializationComplete().subscribe {
            runOnUiThread(listener)
        }
    }

    /**
     * Reports false when the component is missing or the state has no value yet.
     */
    @JvmStatic
    public fun isInitialized(): Boolean =
        getComponentOrFail()?.notificationLifecycle?.initializationCompleteState?.value ?: false

    /**
     * Set a MetrixNotificationListener for Metrix Notification messages.
     *
     * @param metrixNotificationListener a custom MetrixNotificationListener, instance of [MetrixNotificationListener]
     */
    @JvmStatic
    public fun setNotificationListener(metrixNotificationListener: MetrixNotificationListener?) {
        // A null listener clears the one set before; a missing component throws after logging.
        getComponentOrFail("Setting notification listener failed")!!.notificationSettings.notificationListener =
            metrixNotificationListener
    }

    private fun runOnUiThread(callback: Callback?) {
        if (callback != null) {
            val task = object : Runnable{
                override fun run() {
                    callback.onComplete()
                }
            }
            runOnUiThread(task)
        }
    }

    /**
     * Posts to the main looper even when already on the main thread, so the task runs later
     * instead of inline.
     */
    private fun runOnUiThread(task: Runnable?) {
        if (task == null) return

        // The handler is created on first use and then kept for reuse.
        if (uiThreadHandler == null) uiThreadHandler = Handler(Looper.getMainLooper())

        uiThreadHandler?.post(task)
    }

    public interface Callback {
        public fun onComplete()
    }
}
