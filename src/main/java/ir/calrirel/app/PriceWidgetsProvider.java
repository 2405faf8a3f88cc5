/*
 * Shared logic behind the home-screen price widgets. Each widget class keeps one instance,
 * configures it with initialize (its own class, layout and symbol), and forwards its callbacks
 * here. getRemoteView inflates the layout and wires its refresh, open-app and body clicks to
 * broadcasts sent back to that widget class, where setActions handles them. A refresh click goes
 * ahead only if isTimePassed finds at least one whole minute since the last stored time for this
 * symbol. It then shows the progress bar, runs a configured PriceUpdateReceiver directly, and sets
 * an alarm when the "active" preference is on; onEnabled takes the same refresh path without the
 * time check.
 */
package ir.calrirel.app;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import io.sentry.Sentry;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class PriceWidgetsProvider {

    /**
     * Layout inflated by getRemoteView. Like the two fields below, it is zero or null until
     * initialize runs, so initialize must be called before anything else.
     */
    private int layoutResourceId;
    /**
     * Key under which isTimePassed stores the last refresh time in the WidgetsUpdatedTime
     * preferences, so each widget type is throttled on its own.
     */
    private String componentSymbol;
    /**
     * Target of the click broadcasts, and the class behind the ComponentName used to update every
     * instance of the widget at once.
     */
    private Class<?> widgetClass;

    //Actions for widget
    private static final String SYNC_CLICKED = "ir.calrirel.app.action.automaticWidgetSyncButtonClick";
    private static final String OPEN_APP = "ir.calrirel.app.action.openApplication";

    public void initialize(Class<?> widgetClass, int layoutId,String componentSymbol){
        this.widgetClass = widgetClass;
        this.layoutResourceId = layoutId;
        this.componentSymbol = componentSymbol;
    }

    /**
     * Pushes a freshly built view to one widget id, while onUpdate, onEnabled and setActions
     * address all widgets of the class.
     */
    public void updateAppWidget(Context context, AppWidgetManager appWidgetManager, int appWidgetId) {
        // Construct the RemoteViews object
        RemoteViews views = getRemoteView(context);

        // Instruct the widget manager to update the widget
        appWidgetManager.updateAppWidget(appWidgetId, views);
    }

    /**
     * Receives every broadcast the widget class gets; an intent whose action is neither custom
     * action falls through both checks and does nothing.
     */
    public void setActions(Context context, Intent intent){

        if(SYNC_CLICKED.equals(intent.getAction())){
            // isTimePassed also records the current time whenever it returns true, so a second tap
            // within the next minute shows the wait message.
            if(!isTimePassed(context)){
                Toast.makeText(context,context.getResources().getString(R.string.widget_wait_alert_message),Toast.LENGTH_SHORT).show();
            }
            else {
                Toast.makeText(context,context.getResources().getString(R.string.widget_pending_alert_message),Toast.LENGTH_SHORT).show();
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                RemoteViews remoteViews = this.getRemoteView(context);
                ComponentName componentName = new ComponentName(context, widgetClass);
                // The spinner is shown and the static icon hidden only on this freshly built view,
                // which is pushed to the widgets after the receiver's onReceive returns.
                remoteViews.setViewVisibility(R.id.progress_bar, View.VISIBLE);
                remoteViews.setViewVisibility(R.id.progress_bar_icon, View.GONE);

                // The receiver is not started by a broadcast: it is created here, given this
                // widget's layout and class through its setters, and run synchronously on the
                // click intent.
                PriceUpdateReceiver priceUpdateReceiver = new PriceUpdateReceiver();
                priceUpdateReceiver.setClickRefresh(true);
                priceUpdateReceiver.setLayoutResourceId(layoutResourceId);
                priceUpdateReceiver.setWidgetClass(widgetClass);
                priceUpdateReceiver.onReceive(context, intent);
                appWidgetManager.updateAppWidget(componentName, remoteViews);

                // The alarm is set only when the PriceWidget preference "active" is true; that
                // flag reads as false if it was never written.
                if(isSetAutoUpdateWidget(context))
                    priceUpdateReceiver.setAlarm(context);
            }
        }
        if (OPEN_APP.equals(intent.getAction())) {
            PackageManager pm = context.getPackageManager();
            // Looks up the launcher activity of this fixed package name; a null result shows a
            // toast instead of starting anything.
            Intent launchIntent = pm.getLaunchIntentForPackage("ir.calrirel.app");
            if (launchIntent != null) {
                context.startActivity(launchIntent);
            } else {
                Toast.makeText(context, "Application not found", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Ignores which ids the framework passed and rebuilds every widget of this class through its
     * ComponentName.
     */
    public void onUpdate(Context context, AppWidgetManager appWidgetManager) {
        // Perform any action when one or more AppWidget instances have been updated

        // Update all widgets of this provider
        RemoteViews views = getRemoteView(context);
        appWidgetManager.updateAppWidget(new ComponentName(context, widgetClass), views);
    }

    public void onEnabled(Context context) {
        // Enter relevant functionality for when the first widget is created

        PriceUpdateReceiver priceUpdateReceiver = new PriceUpdateReceiver();
        RemoteViews remoteViews = getRemoteView(context);
        remoteViews.setViewVisibility(R.id.progress_bar, View.VISIBLE);
        remoteViews.setViewVisibility(R.id.progress_bar_icon, View.GONE);
        // The intent names the receiver's class as its target but carries no action.
        Intent intent = new Intent(context, priceUpdateReceiver.getClass());
        priceUpdateReceiver.setClickRefresh(true);
        priceUpdateReceiver.setLayoutResourceId(layoutResourceId);
        priceUpdateReceiver.setWidgetClass(widgetClass);
        priceUpdateReceiver.onReceive(context, intent);
        ComponentName componentName = new ComponentName(context, widgetClass);
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        appWidgetManager.updateAppWidget(componentName, remoteViews);

        if (isSetAutoUpdateWidget(context))
            priceUpdateReceiver.setAlarm(context);
    }

    /**
     * Every PendingIntent uses request code 0 and the same target class. They stay distinct only
     * because Intent equality compares actions, so a new action string must not reuse an existing
     * one.
     */
    protected PendingIntent getPendingSelfIntent(Context context, String action) {
        Intent intent = new Intent(context, widgetClass)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(action);

        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
    }

    public boolean isTimePassed(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("WidgetsUpdatedTime", Context.MODE_PRIVATE);
        String updatedAt = sharedPreferences.getString(this.componentSymbol, "");
        Date currentDate = new Date();
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

        // With no saved time for this symbol, the check counts as passed and the current time is
        // stored.
        if (updatedAt.isEmpty()) {
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString(this.componentSymbol, dateFormat.format(currentDate));
            editor.apply();
            return true;

        } else {
            Date savedTime;
            try {
                // A stored value that fails to parse is reported to Sentry and counts as not
                // passed; the stored value is left unchanged.
                savedTime = dateFormat.parse(updatedAt);
            } catch (ParseException e) {
                Sentry.captureException(e);
                e.printStackTrace();
                return false;
            }

            long differenceInMillis = currentDate.getTime() - savedTime.getTime();
            // Whole minutes come from integer division: 59,999 ms gives 0 and returns false, while
            // 60,000 ms gives 1 and returns true. A saved time later than now gives a negative
            // count and also returns false.
            long differenceInMinutes = differenceInMillis / (60 * 1000);

            if (differenceInMinutes >= 1) {
                // Only a passing check overwrites the stored time, so the one-minute window is
                // measured from the last accepted refresh.
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString(this.componentSymbol, dateFormat.format(currentDate));
                editor.apply();
                return true;

            } else {
                return false;
            }
        }
    }

    /**
     * build the widget's remote view with its click actions
     *
     * @param context the context of application
     * @return remote view for update
     */
    public RemoteViews getRemoteView(Context context) {
        // Construct the RemoteViews object
        RemoteViews remoteViews = new RemoteViews(context.getPackageName(), this.layoutResourceId);
        // The refresh button and both open-app targets send broadcasts to this widget's class, and
        // these come back through setActions.
        remoteViews.setOnClickPendingIntent(R.id.button_refresh, getPendingSelfIntent(context, SYNC_CLICKED));
        remoteViews.setOnClickPendingIntent(R.id.button_open_app, getPendingSelfIntent(context, OPEN_APP));
        remoteViews.setOnClickPendingIntent(R.id.widget_layout_main, getPendingSelfIntent(context, OPEN_APP));

        return remoteViews;
    }

    public boolean isSetAutoUpdateWidget(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("PriceWidget", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("active", false);
    }
}
