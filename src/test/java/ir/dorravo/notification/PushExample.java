package ir.dorravo.notification;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The library's short example: the host starts the app's process, then the app does what its
 * messaging service does with MetrixNotification. Run by the README's command; left out of the
 * test run.
 */
@RunWith(RobolectricTestRunner.class)
public class PushExample {

    @Test
    public void run() throws Exception {
        // The host's part: Android creates the library's provider when the app's process starts.
        Robolectric.setupContentProvider(NotificationInitializer.class);

        // Both listeners are set before initialization completes; the idle below lets the first
        // one run.
        MetrixNotification.setInitializationCompleteListener(() -> System.out.println("init listener: initialization complete"));
        MetrixNotification.setNotificationListener(data -> System.out.println("notification listener got: " + data));
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("isInitialized() = " + MetrixNotification.isInitialized());
        // The three-argument form gives default importance.
        MetrixNotification.createNotificationChannel("offers", "Offers", "Price offers");
        NotificationChannel channel = RuntimeEnvironment.getApplication()
                .getSystemService(NotificationManager.class).getNotificationChannel("offers");
        System.out.println("channel created: " + channel.getId() + ", importance " + channel.getImportance());

        // Claimed: the courier is matched ignoring case.
        hand(Map.of("courier", "metrix", "title", "Gold is up", "content", "18k gold rose 2% today"));
        // Not claimed: false is returned and nothing is posted.
        hand(Map.of("courier", "another-sdk", "title", "Not ours"));
        MetrixNotification.disableNotifications();
        System.out.println("disableNotifications(); isNotificationEnable() = " + MetrixNotification.isNotificationEnable());
        // Claimed and handed to the notification listener, but not posted while notifications are
        // disabled.
        hand(Map.of("courier", "Metrix", "title", "Coin is down", "content", "Not shown while disabled"));

        // Only "Gold is up" should be listed.
        for (Notification posted : shadowOf(RuntimeEnvironment.getApplication()
                .getSystemService(NotificationManager.class)).getAllNotifications()) {
            System.out.println("posted: " + posted.extras.getString(Notification.EXTRA_TITLE)
                    + " / " + posted.extras.getString(Notification.EXTRA_TEXT) + " on channel " + posted.getChannelId());
        }
    }

    private static void hand(Map<String, String> data) throws InterruptedException {
        System.out.println("onMessageReceived(" + data + ")");
        System.out.println("  returned " + MetrixNotification.onMessageReceived(new RemoteMessage(data)));
        // A claimed message is handled on the library's CPU thread.
        Thread.sleep(500);
    }
}
