package ir.calrirel.app;

import static ir.calrirel.app.PriceService.price;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LauncherAppWidgetManager.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    private final Application context = RuntimeEnvironment.getApplication();
    private final LauncherAppWidgetManager launcher =
            (LauncherAppWidgetManager) shadowOf(AppWidgetManager.getInstance(context));
    private final ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(AlarmManager.class));
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) context.getSystemService(NotificationManager.class));

    @Test
    public void openButtonStartsTheLauncherScreen() throws Exception {
        PriceService.post(price("gold", "Gold", "enabled", "WIDGET-DARK-4x2"));
        int widget = launcher.place(DoubleDarkPriceWidget.class, R.layout.double_dark_price_widget);
        launcher.getViewFor(widget).findViewById(R.id.button_open_app).performClick();
        PriceService.await(() -> ShadowToast.shownToastCount() == 1);

        assertEquals(new ComponentName(context, MainActivity.class),
                shadowOf(context).getNextStartedActivity().getComponent());
    }

    @Test
    public void priceNotificationIsPostedByTheAlarmWhileSwitchedOn() throws Exception {
        PriceService.post(
                price("gold", "Gold", "enabled", "NOTIFICATION-EXPAND"),
                price("coin", "Silver coin", "enabled", "NOTIFICATION-COLLAPS", "NOTIFICATION-EXPAND"),
                price("usd", "Dollar", "enabled", "NOTIFICATION-EXPAND"),
                price("eur", "Euro", "enabled", "WIDGET-LIGHT-4x3"));
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.price_notification_switch).performClick();

        fireAlarm();
        PriceService.await(() -> notifications.getNotification(1) != null);
        Notification notification = notifications.getNotification(1);
        ViewGroup expanded = apply(notification.bigContentView).findViewById(R.id.widget_layout_root);
        assertEquals(3, expanded.getChildCount());
        // The collapsed view shows the first price with the collapse tag: the second one listed.
        assertEquals(titleWidth(expanded.getChildAt(1)), titleWidth(apply(notification.contentView)));
        assertTrue(titleWidth(expanded.getChildAt(0)) != titleWidth(expanded.getChildAt(1)));

        activity.findViewById(R.id.price_notification_switch).performClick();
        assertNull(notifications.getNotification(1));
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void autoUpdateRefreshesPlacedWidgetsUntilBothAreOff() throws Exception {
        PriceService.post(price("gold", "Gold", "enabled", "WIDGET-LIGHT-4x3", "NOTIFICATION-EXPAND"));
        int widget = launcher.place(PriceWidget.class, R.layout.price_widget);
        PriceService.await(() -> ShadowToast.shownToastCount() == 1);

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.widget_auto_update_switch).performClick();
        activity.findViewById(R.id.price_notification_switch).performClick();
        PriceService.post(
                price("gold", "Gold", "enabled", "WIDGET-LIGHT-4x3", "NOTIFICATION-EXPAND"),
                price("coin", "Silver coin", "enabled", "WIDGET-LIGHT-4x3"));
        fireAlarm();
        PriceService.await(() -> rows(widget) == 2);
        // No price has the collapse tag, so no notification; an alarm's refresh shows no toast.
        assertEquals(0, notifications.size());
        assertEquals(1, ShadowToast.shownToastCount());

        activity.findViewById(R.id.price_notification_switch).performClick();
        assertEquals(1, alarms.getScheduledAlarms().size());
        activity.findViewById(R.id.widget_auto_update_switch).performClick();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    private void fireAlarm() throws Exception {
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertNotNull(alarm);
        alarm.operation.send();
    }

    private int rows(int widget) {
        return ((ViewGroup) launcher.getViewFor(widget).findViewById(R.id.widget_layout_root)).getChildCount();
    }

    private View apply(android.widget.RemoteViews views) {
        return views.apply(context, new FrameLayout(context));
    }

    private static int titleWidth(View view) {
        return ((BitmapDrawable) ((ImageView) view.findViewById(R.id.title)).getDrawable()).getBitmap().getWidth();
    }
}
