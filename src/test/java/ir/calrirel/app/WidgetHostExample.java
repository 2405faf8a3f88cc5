/*
 * Plays the launcher's part step by step and prints each step and each toast, then measures every
 * placed widget and the posted notification and draws them into PNG files. Steps that end in a
 * toast are awaited one toast at a time through a running count. Steps with no toast get a fixed
 * settle of about two seconds. The widget kinds, their layouts and their drawing heights are kept
 * in parallel arrays matched by index.
 */
package ir.calrirel.app;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The app's start, with this class as the launcher: it places one widget of each kind, taps
 * refresh on one and open on another, switches the price notification and auto-update on in the
 * launcher screen and delivers the alarm once. The prices come from the running stand-in price
 * service. What the widgets and the notification show is written to target/example/*.png. Run by
 * the README's command; left out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LauncherAppWidgetManager.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetHostExample {

    /**
     * LAYOUTS[i] is the layout placed for PROVIDERS.get(i), and HEIGHTS[i] is the height in pixels
     * it is drawn at, so all three must keep the same order and length.
     */
    private static final List<Class<? extends AppWidgetProvider>> PROVIDERS = List.of(PriceWidget.class,
            PriceDarkWidget.class, SimplePriceWidget.class, SimpleDarkPriceWidget.class,
            DoublePriceWidget.class, DoubleDarkPriceWidget.class);
    private static final int[] LAYOUTS = {R.layout.price_widget, R.layout.dark_pirce_widget,
            R.layout.simple_price_widget, R.layout.simple_dark_price_widget,
            R.layout.double_price_widget, R.layout.double_dark_price_widget};
    private static final int[] HEIGHTS = {540, 540, 180, 180, 360, 360};

    private final Application context = RuntimeEnvironment.getApplication();
    private final LauncherAppWidgetManager launcher =
            (LauncherAppWidgetManager) shadowOf(AppWidgetManager.getInstance(context));
    /**
     * Toasts already accounted for; awaitToast waits until the count passes this value and then
     * moves it up by one.
     */
    private int toastsSeen;

    @Test
    public void run() throws Exception {
        int[] widgets = new int[LAYOUTS.length];
        for (int i = 0; i < widgets.length; i++) {
            System.out.println("place " + PROVIDERS.get(i).getSimpleName());
            widgets[i] = launcher.place(PROVIDERS.get(i), LAYOUTS[i]);
            // Each placement fetches once and ends with one toast.
            awaitToast();
        }

        System.out.println("tap refresh on PriceWidget");
        launcher.getViewFor(widgets[0]).findViewById(R.id.button_refresh).performClick();
        // A refresh gives two toasts, pending and then updated, so it is awaited twice.
        awaitToast();
        awaitToast();
        System.out.println("tap open on SimplePriceWidget");
        launcher.getViewFor(widgets[2]).findViewById(R.id.button_open_app).performClick();
        // Opening the app shows no toast, so settle waits a fixed time instead.
        settle();
        Intent started = shadowOf(context).getNextStartedActivity();
        // getNextStartedActivity returns null when nothing was started, which is what the none
        // branch covers.
        System.out.println("activity started: " + (started == null ? "none" : started.getComponent().getClassName()));

        // setup takes the activity through create, start and resume so that its switches respond
        // to clicks.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.price_notification_switch).performClick();
        activity.findViewById(R.id.widget_auto_update_switch).performClick();
        System.out.println("launcher screen: price notification and widget auto-update switched on");
        // Sends the auto-update alarm's PendingIntent at once instead of waiting for its time; the
        // switch must have scheduled one, because with none the peek returns null.
        shadowOf(context.getSystemService(AlarmManager.class)).peekNextScheduledAlarm().operation.send();
        System.out.println("alarm delivered");
        // The fetch that the alarm starts announces nothing, so settle lets it finish before
        // anything is drawn.
        settle();

        File pictures = new File("target/example");
        pictures.mkdirs();
        for (int i = 0; i < widgets.length; i++) {
            write(new File(pictures, PROVIDERS.get(i).getSimpleName() + ".png"),
                    launcher.getViewFor(widgets[i]), HEIGHTS[i]);
        }
        // Looks up the notification posted with id 1; null means none was posted.
        Notification notification = shadowOf(context.getSystemService(NotificationManager.class)).getNotification(1);
        if (notification == null) {
            System.out.println("notification: none posted (no price is tagged NOTIFICATION-COLLAPS)");
        } else {
            System.out.println("notification posted: id 1, channel " + notification.getChannelId() + ", ongoing "
                    + ((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0));
            write(new File(pictures, "notification.png"),
                    notification.contentView.apply(context, new FrameLayout(context)), 0);
            write(new File(pictures, "notification_expanded.png"),
                    notification.bigContentView.apply(context, new FrameLayout(context)), 0);
        }
        System.out.println("pictures written to " + pictures.getAbsolutePath());
    }

    private void awaitToast() throws InterruptedException {
        // The check is greater than, not equal, so a toast that arrived early still counts, and
        // two calls in a row need two separate toasts.
        PriceService.await(() -> ShadowToast.shownToastCount() > toastsSeen);
        toastsSeen++;
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
    }

    /** Lets a fetch that nothing announces finish. */
    private static void settle() throws InterruptedException {
        // Forty rounds of 50 ms, about two seconds, idling the main looper each time with no
        // condition to stop early.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** Draws the view 720 pixels wide, and as high as given or, with 0, as it needs on white. */
    private static void write(File file, View view, int height) throws Exception {
        // The width is exactly 720; a height of 0 becomes UNSPECIFIED so the view takes the height
        // it measures, and any other height is forced.
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), height == 0
                ? View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
                : View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Only drawings at their own height, the notification pictures, get a white background;
        // widget drawings keep the transparent bitmap behind them.
        if (height == 0) {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
