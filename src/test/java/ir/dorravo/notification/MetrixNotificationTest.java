/*
 * Checks MetrixNotification's public calls under Robolectric: initialization through the library's
 * content provider, claiming and showing push messages, stored preferences, and notification
 * channels. Before each test, NewProcess.begin clears the registered components and the module's
 * static fields, and a test starts the app by creating the provider. Message handling runs on the
 * single CPU thread, so tests wait on the listener queue and then on finishCpuWork before they
 * count notifications.
 */
package ir.dorravo.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;

import ir.dorravo.internal.MetrixInternalsKt;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class MetrixNotificationTest {

    private final Application context = RuntimeEnvironment.getApplication();
    private final NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
    private final ShadowNotificationManager notifications = shadowOf(notificationManager);
    /**
     * A blocking queue, so the test thread can wait with a timeout for data that the listener
     * receives on another thread.
     */
    private final BlockingQueue<Map<String, String>> received = new LinkedBlockingQueue<>();

    @Before
    public void newProcess() throws Exception {
        // Runs before every test so that no component or listener from an earlier test is still
        // registered.
        NewProcess.begin();
    }

    /** What Android does when the app's process starts: it creates the library's provider. */
    private void startApp() {
        // setupContentProvider creates the provider and runs its onCreate.
        Robolectric.setupContentProvider(NotificationInitializer.class);
    }

    @Test
    public void initializationReachesListenersSetBeforeAndAfterIt() {
        assertFalse(MetrixNotification.isInitialized());
        List<String> calls = new ArrayList<>();
        startApp();
        MetrixNotification.setInitializationCompleteListener(() -> calls.add("before"));
        // Creating the provider alone does not finish initialization; that happens only once the
        // main looper runs its queued work.
        assertFalse(MetrixNotification.isInitialized());

        shadowOf(Looper.getMainLooper()).idle();
        // Idling the main looper completes initialization and calls the listener that was set
        // before it.
        assertTrue(MetrixNotification.isInitialized());
        MetrixNotification.setInitializationCompleteListener(() -> calls.add("after"));
        shadowOf(Looper.getMainLooper()).idle();
        // Each listener is called once, the earlier one first, and a listener set after
        // initialization still gets called.
        assertEquals(List.of("before", "after"), calls);
    }

    @Test
    public void metrixMessagesAreClaimedShownAndHandedToTheListener() throws Exception {
        RemoteMessage message = new RemoteMessage(Map.of("courier", "MetriX", "title", "Gold", "content", "Up 2%"));
        // Before the provider is created there is no component, so even a matching message is not
        // claimed.
        assertFalse("no component yet", MetrixNotification.onMessageReceived(message));
        startApp();
        MetrixNotification.setNotificationListener(received::add);

        // The courier value is matched regardless of case, so MetriX here and metrix below are
        // both claimed; another courier, no courier or a null message returns false.
        assertTrue(MetrixNotification.onMessageReceived(message));
        assertFalse(MetrixNotification.onMessageReceived(new RemoteMessage(Map.of("courier", "other", "title", "x"))));
        assertFalse(MetrixNotification.onMessageReceived(new RemoteMessage(Map.of("title", "x"))));
        assertFalse(MetrixNotification.onMessageReceived(null));

        // poll returns null after ten seconds without data, and the test then fails with a
        // NullPointerException.
        assertEquals("Gold", received.poll(10, TimeUnit.SECONDS).get("title"));
        // The notification is posted on the CPU thread, so that thread's queue is drained before
        // the count.
        finishCpuWork();
        assertEquals(1, notifications.size());
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("Gold", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Up 2%", notification.extras.getString(Notification.EXTRA_TEXT));
        assertNotNull(notificationManager.getNotificationChannel(notification.getChannelId()));
        // Only the claimed message reached the listener; the three refused ones passed nothing on.
        assertTrue(received.isEmpty());
    }

    @Test
    public void disabledNotificationsShowNothing() throws Exception {
        startApp();
        MetrixNotification.disableNotifications();
        MetrixNotification.setNotificationListener(received::add);
        // With notifications disabled, the library still claims the message and hands its data to
        // the listener.
        assertTrue(MetrixNotification.onMessageReceived(new RemoteMessage(Map.of("courier", "metrix", "title", "Gold"))));

        assertEquals("Gold", received.poll(10, TimeUnit.SECONDS).get("title"));
        finishCpuWork();
        assertEquals(0, notifications.size());
    }

    @Test
    public void preferencesSurviveANewProcess() throws Exception {
        startApp();
        // Notifications start enabled.
        assertTrue(MetrixNotification.isNotificationEnable());
        MetrixNotification.disableNotifications();
        MetrixNotification.disableCustomSound();

        // The settings outlive the clearing of static state, so they are kept somewhere else.
        NewProcess.begin();
        startApp();
        assertFalse(MetrixNotification.isNotificationEnable());
        assertFalse(MetrixNotification.isCustomSoundEnable());
        MetrixNotification.enableCustomSound();
        // The sound setting changes on its own, and the notification setting stays off.
        assertTrue(MetrixNotification.isCustomSoundEnable());
        assertFalse(MetrixNotification.isNotificationEnable());
    }

    @Test
    public void channelsAreCreatedInEachFormAndRemoved() {
        startApp();
        long[] pattern = {0, 100, 50};
        // The full form takes importance, description, lights, vibration, badge, light color and
        // pattern, in that order of arguments.
        MetrixNotification.createNotificationChannel("full", "Full", "All settings",
                NotificationManager.IMPORTANCE_HIGH, true, true, false, 0xFF00FF00, pattern);
        // The short form with a null description gets default importance and no vibration.
        MetrixNotification.createNotificationChannel("short", "Short", null);
        // 42 is not a valid importance, so the channel falls back to IMPORTANCE_DEFAULT.
        MetrixNotification.createNotificationChannel("wrong", "Wrong", "Out of range", 42, false, false, true, 0, null);
        // A ready channel object is created with its own importance.
        MetrixNotification.createNotificationChannel(new NotificationChannel("own", "Own", NotificationManager.IMPORTANCE_LOW));

        NotificationChannel full = notificationManager.getNotificationChannel("full");
        assertEquals(NotificationManager.IMPORTANCE_HIGH, full.getImportance());
        assertEquals("All settings", full.getDescription());
        assertTrue(full.shouldShowLights());
        assertTrue(full.shouldVibrate());
        assertFalse(full.canShowBadge());
        assertEquals(0xFF00FF00, full.getLightColor());
        // Only the pattern's length is compared, not its values.
        assertEquals(pattern.length, full.getVibrationPattern().length);
        NotificationChannel shortForm = notificationManager.getNotificationChannel("short");
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, shortForm.getImportance());
        assertFalse(shortForm.shouldVibrate());
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, notificationManager.getNotificationChannel("wrong").getImportance());
        assertEquals(NotificationManager.IMPORTANCE_LOW, notificationManager.getNotificationChannel("own").getImportance());

        MetrixNotification.removeNotificationChannel("full");
        assertNull(notificationManager.getNotificationChannel("full"));
    }

    /** Waits until the CPU thread has done what was handed to it before. */
    private static void finishCpuWork() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // cpuExecutor runs tasks one at a time, in order, on one thread, so this countdown runs
        // only after all work handed in before it.
        MetrixInternalsKt.cpuExecutor(done::countDown);
        // await returns false after ten seconds, which fails the assertion.
        assertTrue(done.await(10, TimeUnit.SECONDS));
    }
}
