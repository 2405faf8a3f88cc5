package ir.dorravo.notification.notif

import android.content.Context
import ir.dorravo.notification.push.MetrixNotificationListener

/**
 * The user's notification settings, kept in SharedPreferences so that a new process reads them
 * back; both are on until turned off.
 */
internal class NotificationPreferences(context: Context) {
    private val preferences =
        context.getSharedPreferences("metrix_notification_preferences", Context.MODE_PRIVATE)

    var notificationEnabled: Boolean
        get() = preferences.getBoolean(KEY_NOTIFICATION_ENABLED, true)
        set(value) = preferences.edit().putBoolean(KEY_NOTIFICATION_ENABLED, value).apply()

    var customSoundEnabled: Boolean
        get() = preferences.getBoolean(KEY_CUSTOM_SOUND_ENABLED, true)
        set(value) = preferences.edit().putBoolean(KEY_CUSTOM_SOUND_ENABLED, value).apply()

    @Volatile
    var notificationListener: MetrixNotificationListener? = null

    companion object {
        private const val KEY_NOTIFICATION_ENABLED = "notification_enabled"
        private const val KEY_CUSTOM_SOUND_ENABLED = "custom_sound_enabled"
    }
}
