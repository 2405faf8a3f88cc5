/*
 * Places each of the six widget kinds through LauncherAppWidgetManager, feeds them prices from the
 * service and reads back the views they render. The visibility tags on the posted entries decide
 * which widget shows which price, and disabled entries are left out. Each fetch ends with a toast,
 * so the tests wait on the toast count before they look at rows. assertRows reads the order of the
 * rows from the widths of their title bitmaps.
 */
package ir.calrirel.app;

import static ir.calrirel.app.PriceService.price;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LauncherAppWidgetManager.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PriceWidgetTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final LauncherAppWidgetManager launcher =
            (LauncherAppWidgetManager) shadowOf(AppWidgetManager.getInstance(context));

    @Test
    public void eachPlacedWidgetShowsThePricesTaggedForIt() throws Exception {
        // Titles grow in length, so the rows' order shows in their title widths.
        PriceService.post(
                price("other", "Other", "enabled", "OTHER"),
                price("gold", "Gold", "enabled", "WIDGET-LIGHT-4x3", "WIDGET-LIGHT-4x1", "WIDGET-LIGHT-4x2", "WIDGET-DARK-4x2"),
                price("off", "Disabled", "disabled", "WIDGET-LIGHT-4x3", "WIDGET-DARK-4x3", "WIDGET-DARK-4x1"),
                price("coin", "Silver coin", "enabled", "WIDGET-LIGHT-4x3", "WIDGET-LIGHT-4x1", "WIDGET-LIGHT-4x2", "WIDGET-DARK-4x2"),
                price("usd", "Dollar to rial exchange", "enabled", "WIDGET-LIGHT-4x3", "WIDGET-LIGHT-4x2", "WIDGET-DARK-4x1"));

        int light = place(PriceWidget.class, R.layout.price_widget);
        int dark = place(PriceDarkWidget.class, R.layout.dark_pirce_widget);
        int simple = place(SimplePriceWidget.class, R.layout.simple_price_widget);
        int simpleDark = place(SimpleDarkPriceWidget.class, R.layout.simple_dark_price_widget);
        int twin = place(DoublePriceWidget.class, R.layout.double_price_widget);
        int twinDark = place(DoubleDarkPriceWidget.class, R.layout.double_dark_price_widget);
        // Placing each kind fetches once.
        PriceService.await(() -> ShadowToast.shownToastCount() == 6);

        // WIDGET-LIGHT-4x3 is on gold, off, coin and usd; off is disabled, so three rows remain:
        // Gold, Silver coin, then the Dollar title.
        assertRows(light, 3);
        // The dark widget gets no enabled price and shows the data_not_found text in its status
        // line instead.
        assertRows(dark, 0);
        assertEquals(context.getString(R.string.data_not_found), status(dark));
        assertRows(simple, 1);
        // WIDGET-DARK-4x1 is on off and usd; because off is disabled, one row is left.
        assertRows(simpleDark, 1);
        assertRows(twin, 2);
        assertRows(twinDark, 2);
        // A widget that has rows keeps its status line empty.
        assertEquals("", status(light));
        assertTrue(ShadowToast.showedToast(context.getString(R.string.widget_updated_alert_message)));
    }

    @Test
    public void refreshButtonFetchesAtMostOnceAMinute() throws Exception {
        PriceService.post(price("gold", "Gold", "enabled", "WIDGET-LIGHT-4x3"));
        int widget = place(PriceWidget.class, R.layout.price_widget);
        // The first fetch, from placing the widget, brings one toast and one row.
        PriceService.await(() -> ShadowToast.shownToastCount() == 1);
        assertRows(widget, 1);

        PriceService.post(
                price("gold", "Gold", "enabled", "WIDGET-LIGHT-4x3"),
                price("coin", "Silver coin", "enabled", "WIDGET-LIGHT-4x3"));
        // A refresh shows the pending toast, fetches, and then shows the updated toast, which
        // makes two more toasts in all.
        launcher.getViewFor(widget).findViewById(R.id.button_refresh).performClick();
        PriceService.await(() -> ShadowToast.shownToastCount() == 3);
        assertTrue(ShadowToast.showedToast(context.getString(R.string.widget_pending_alert_message)));
        assertEquals(context.getString(R.string.widget_updated_alert_message), ShadowToast.getTextOfLatestToast());
        assertRows(widget, 2);

        PriceService.post(price("usd", "Dollar", "enabled", "WIDGET-LIGHT-4x3"));
        // A second tap within a minute of the first only shows the wait toast.
        launcher.getViewFor(widget).findViewById(R.id.button_refresh).performClick();
        PriceService.await(() -> ShadowToast.shownToastCount() == 4);
        assertEquals(context.getString(R.string.widget_wait_alert_message), ShadowToast.getTextOfLatestToast());
        // The sleep and the idle give any background fetch time to land; the unchanged toast count
        // and the two rows show that none ran, although the service now lists usd only.
        Thread.sleep(1000);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(4, ShadowToast.shownToastCount());
        assertRows(widget, 2);
    }

    @Test
    public void failedRefreshShowsTheErrorAndHidesTheSpinner() throws Exception {
        PriceService.post(price("gold", "Gold", "enabled", "WIDGET-DARK-4x1"));
        int widget = place(SimpleDarkPriceWidget.class, R.layout.simple_dark_price_widget);
        PriceService.await(() -> ShadowToast.shownToastCount() == 1);

        // From here the service answers with an error, so the tapped refresh shows the pending
        // toast and then the error toast.
        PriceService.clear();
        launcher.getViewFor(widget).findViewById(R.id.button_refresh).performClick();
        PriceService.await(() -> ShadowToast.shownToastCount() == 3);
        assertEquals(context.getString(R.string.widget_error_alert_message), ShadowToast.getTextOfLatestToast());
        // The spinner goes a second after the error.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View view = launcher.getViewFor(widget);
        // After the error the spinner is hidden and the refresh icon is visible again.
        assertEquals(View.GONE, view.findViewById(R.id.progress_bar).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.progress_bar_icon).getVisibility());
    }

    private int place(Class<? extends AppWidgetProvider> provider, int layout) {
        return launcher.place(provider, layout);
    }

    private String status(int widget) {
        return ((TextView) launcher.getViewFor(widget).findViewById(R.id.status)).getText().toString();
    }

    /** The widget shows that many rows, in the list's order (their titles grow longer). */
    private void assertRows(int widget, int count) {
        ViewGroup rows = launcher.getViewFor(widget).findViewById(R.id.widget_layout_root);
        assertEquals(count, rows.getChildCount());
        // Starting at 0 lets the first row pass with any non-empty title; when count is 0 the loop
        // is skipped and only the child count is checked.
        int lastWidth = 0;
        for (int i = 0; i < count; i++) {
            ImageView title = rows.getChildAt(i).findViewById(R.id.title);
            // The title is drawn into a bitmap on an ImageView, so longer text gives a wider
            // bitmap, and the strict comparison requires this row by row.
            int width = ((BitmapDrawable) title.getDrawable()).getBitmap().getWidth();
            assertTrue("row " + i + " out of order", width > lastWidth);
            lastWidth = width;
        }
    }
}
