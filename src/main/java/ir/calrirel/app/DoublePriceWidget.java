package ir.calrirel.app;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

/**
 * Light 4x2 widget; all behaviour is delegated to a shared PriceWidgetsProvider configured with
 * this class, its layout and its symbol.
 */
public class DoublePriceWidget extends AppWidgetProvider {

    /**
     * Also the preference key for the refresh rate limit, so it must stay distinct from the other
     * widgets' symbols.
     */
    public static String componentSymbol = "WIDGET-LIGHT-4x2";
    static int layoutResourceId = R.layout.double_price_widget;
    static PriceWidgetsProvider WidgetsProvider = new PriceWidgetsProvider();

    static {
        WidgetsProvider.initialize(DoublePriceWidget.class,
                layoutResourceId,
                componentSymbol
        );
    }

    static void updateAppWidget(Context context, AppWidgetManager appWidgetManager,
                                int appWidgetId) {
        WidgetsProvider.updateAppWidget(context, appWidgetManager, appWidgetId);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class dispatches the standard widget broadcasts first; custom click actions are
        // then handled by the helper.
        super.onReceive(context, intent);
        WidgetsProvider.setActions(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        WidgetsProvider.onUpdate(context, appWidgetManager);
    }

    @Override
    public void onEnabled(Context context) {
        WidgetsProvider.onEnabled(context);
    }

    @Override
    public void onDisabled(Context context) {
        // Enter relevant functionality for when the last widget is disabled
    }

    /**
     * build the widget's remote view with its click actions
     *
     * @param context the context of application
     * @return remote view for update
     */
    public static RemoteViews getRemoteView(Context context) {
        return WidgetsProvider.getRemoteView(context);
    }
}
