package ir.calrirel.app;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * The launcher's side that Robolectric leaves out: an update sent to a whole provider reaches
 * every placed widget of it, and each provider is told when its first widget is placed.
 */
@Implements(AppWidgetManager.class)
public class LauncherAppWidgetManager extends ShadowAppWidgetManager {
    private boolean placedAny;

    @Implementation
    protected void updateAppWidget(ComponentName provider, RemoteViews views) {
        updateAppWidget(getAppWidgetIds(provider), views);
    }

    /** Places a widget as a launcher does; Robolectric itself enables only the first provider. */
    public int place(Class<? extends AppWidgetProvider> provider, int layout) {
        Context context = RuntimeEnvironment.getApplication();
        ComponentName component = new ComponentName(context, provider);
        boolean firstOfItsKind = getAppWidgetIds(component).length == 0;
        int id = createWidget(provider, layout);
        if (placedAny && firstOfItsKind) {
            context.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setComponent(component));
        }
        placedAny = true;
        return id;
    }
}
