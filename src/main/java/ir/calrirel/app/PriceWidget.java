/*
 * Handles the light 4x3 price widget by forwarding its callbacks to one shared
 * PriceWidgetsProvider. That provider is set up once with this class, its layout and the
 * "WIDGET-LIGHT-4x3" visibility tag, which PriceUpdateReceiver also reads to pick which entries
 * this widget shows.
 */
package ir.calrirel.app;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

/**
 * Implementation of App Widget functionality.
 */
public class PriceWidget extends AppWidgetProvider {
    public static String componentSymbol = "WIDGET-LIGHT-4x3";
    static int layoutResourceId = R.layout.price_widget;
    static PriceWidgetsProvider WidgetsProvider = new PriceWidgetsProvider();

    static {
        // Runs once when the class loads, before any callback can use the shared provider.
        WidgetsProvider.initialize(PriceWidget.class, layoutResourceId, componentSymbol);
    }

    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
                                int appWidgetId) {

        WidgetsProvider.updateAppWidget(context, appWidgetManager, appWidgetId);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
        // The superclass routes standard widget broadcasts first, then the provider handles this
        // widget's own actions.
        WidgetsProvider.setActions(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // The appWidgetIds array is not passed on; the provider decides which instances to update.
        WidgetsProvider.onUpdate(context, appWidgetManager);
    }

    @Override
    public void onEnabled(Context context) {
        WidgetsProvider.onEnabled(context);
    }

    @Override
    public void onDisabled(Context context) {
    }

    public static RemoteViews getRemoteView(Context context) {
        return WidgetsProvider.getRemoteView(context);
    }
}
