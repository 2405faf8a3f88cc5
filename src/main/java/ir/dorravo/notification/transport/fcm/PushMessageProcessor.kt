package ir.dorravo.notification.transport.fcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.RemoteMessage
import ir.dorravo.notification.notif.NotificationPreferences
import java.util.concurrent.atomic.AtomicInteger

/**
 * Handles a claimed message on the CPU thread: shows it while notifications are enabled, and hands
 * its data to the listener.
 */
internal class PushMessageProcessor(
    private val context: Context,
    private val notificationSettings: NotificationPreferences
) {
    private val nextNotificationId = AtomicInteger(1)

    fun process(message: RemoteMessage) {
        if (notificationSettings.notificationEnabled) {
            showNotification(message.data)
        }
        notificationSettings.notificationListener?.onNotificationReceived(message.data)
    }

    private fun showNotification(data: Map<String, String>) {
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O &&
            notificationManager.getNotificationChannel(CHANNEL_ID) == null
        ) {
            notificationManager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_dialog_info)
            .setContentTitle(data["title"])
            .setContentText(data["content"])
            .setAutoCancel(true)
            .build()
        notificationManager.notify(nextNotificationId.getAndIncrement(), notification)
    }

    class PushMessageProcessingTask(
        private val processor: PushMessageProcessor,
        private val message: RemoteMessage
    ) : Runnable {
        override fun run() {
            processor.process(message)
        }
    }

    companion object {
        private const val CHANNEL_ID = "metrix_notification"
        private const val CHANNEL_NAME = "Notifications"
    }
}
