/*
 * Fetches a JSON price list over HTTPS on a repeating wake-up alarm and redraws an ongoing
 * notification and the home-screen price widgets from it. onReceive takes a partial wake lock,
 * calls goAsync and starts FetchPriceTask. Its background step reads the first response line, and
 * its main-thread step parses it with getPrice and then calls updateNotification and
 * updateWidgetsView, depending on flags stored in SharedPreferences. Both paths choose entries by
 * their "visibility" tags and draw all text as bitmaps, with Persian digits and Arabic thousands
 * separators. The context field is set only in onReceive and is read by every rendering method.
 */
package ir.calrirel.app;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.content.res.ResourcesCompat;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Objects;

import javax.net.ssl.HttpsURLConnection;

public class PriceUpdateReceiver extends BroadcastReceiver {

    private static final long INTERVAL = 2 * 60 * 1000; // 2 minutes in milliseconds
    /**
     * Assigned only in onReceive and read by every rendering helper, so those helpers rely on
     * onReceive having run first on this instance.
     */
    private Context context;
    /** Held from onReceive until the task's onPostExecute has drawn the update. */
    private PowerManager.WakeLock wakeLock;
    /** The alarm's broadcast, kept alive until then too; null when onReceive is called directly. */
    private PendingResult pendingResult;

    /**
     * Read only on the failure path, together with widgetClass, to rebuild the layout of the
     * widget whose refresh was requested.
     */
    public int layoutResourceId;
    public Class<?> widgetClass;
    /**
     * When true, widgets are redrawn even if the "PriceWidget" preference flag is off, and a toast
     * reports success or failure.
     */
    public boolean clickRefresh = false;


    /****************************************************************
     * Setters
     ***********************************************************************/
    public void setClickRefresh(boolean clickRefresh) {
        this.clickRefresh = clickRefresh;
    }

    public void setLayoutResourceId(int layoutResourceId) {
        this.layoutResourceId = layoutResourceId;
    }

    public void setWidgetClass(Class<?> widgetClass) {
        this.widgetClass = widgetClass;
    }

    /******************************************************************
     * ON RECEIVE
     ***********************************************************************/
    @Override
    public void onReceive(Context context, Intent intent) {
        // Handle receiving broadcasts

        this.context = context;

        // The wake lock and the broadcast are released by the task's onPostExecute, so they cover
        // the network fetch and the update.
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // A partial wake lock keeps the CPU running while the screen is off, so the fetch can
        // finish after an RTC_WAKEUP alarm.
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "AppName:tag");
        wakeLock.acquire();
        // goAsync lets the broadcast stay active after onReceive returns; onPostExecute calls
        // finish on it.
        pendingResult = goAsync();
        // AsyncTask runs doInBackground on a worker thread and then delivers its result to
        // onPostExecute on the main thread.
        new FetchPriceTask().execute();
    }

    /************************************************************************
     * SET and CANCEL ALARM
     ***********************************************************************/
    public void setAlarm(Context context) {
        // Handle setting up the recurring alarm

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // An explicit intent aimed at this receiver; cancelAlarm rebuilds the same one so that the
        // two PendingIntents match.
        Intent intent = new Intent(context, PriceUpdateReceiver.class);
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;

        // Android 12 and later require a PendingIntent to declare whether it is mutable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags = flags | PendingIntent.FLAG_MUTABLE; // Add FLAG_MUTABLE for SDK >= 31
        }

        // Request code 0 together with the intent is what identifies this PendingIntent;
        // FLAG_UPDATE_CURRENT reuses an existing one rather than creating a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, flags);
        // The first broadcast fires at once (trigger time is now) and then repeats every
        // getInterval() milliseconds, waking the device. The platform treats repeating alarms as
        // inexact.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, System.currentTimeMillis(), getInterval(), pendingIntent);
    }

    public void cancelAlarm(Context context) {
        // Handle canceling the alarm

        // Create a PendingIntent with the same parameters as the original one
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags = flags | PendingIntent.FLAG_MUTABLE; // Add FLAG_MUTABLE for SDK >= 31
        }
       // Same component and request code as in setAlarm, so this resolves to the registered
       // PendingIntent and cancel can remove the alarm.
       PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(context, PriceUpdateReceiver.class), flags);

        // Cancel the alarm using the PendingIntent
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.cancel(pendingIntent);
    }


    /***********************************************************************
     * FetchPriceTask
     ***********************************************************************/
    class FetchPriceTask extends AsyncTask<Void, Void, String> {

        /**
         * Runs off the main thread. It returns the first line of the body, which is null for an
         * empty body, or "N/A" on any IOException. onPostExecute treats both as failure.
         */
        @Override
        protected String doInBackground(Void... voids) {
            // Fetch the prices and return the response as a String

            try {
                // The endpoint is fixed; the whole JSON document is expected on a single line,
                // because only one line is read.
                URL url = new URL("https://price.service.example/api/v1/price");
                HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
                try {
                    // Only the first line of the response is read
                    BufferedReader reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
                    return reader.readLine();
                } finally {
                    // Runs on both the return path and the exception path, so the connection is
                    // released before the catch block builds its fallback.
                    conn.disconnect();
                }
            } catch (IOException e) {
                e.printStackTrace();
                return "N/A"; // Return a default value in case of an error
            }
        }

        /**
         * Runs on the main thread, which the Toast, Handler and widget updates below require. It
         * also ends the work started in onReceive.
         */
        @Override
        protected void onPostExecute(String response) {
            // A null response (empty body) and the "N/A" fallback both take the failure branch.
            if (response != null && !response.equals("N/A")) {
                // check is notification active
                SharedPreferences priceNotificationSp = context.getSharedPreferences("PriceNotification", Context.MODE_PRIVATE);
                // Defaults to false, so the notification stays off until the "active" key has been
                // written as true.
                boolean isActive = priceNotificationSp.getBoolean("active", false);

                // check is widget active or widget is updating
                SharedPreferences priceWidgetSp = context.getSharedPreferences("PriceWidget", Context.MODE_PRIVATE);
                boolean isWidgetActive = priceWidgetSp.getBoolean("active", false);

                //notification
                JsonNode prices = getPrice(response, "all");
                if (prices != null) {
                    if (isActive) {
                        updateNotification(prices);
                    }
                    // update next widgets if it active
                    if (isWidgetActive || clickRefresh) {
                        updateWidgetsView(prices);
                    }
                    if (clickRefresh)
                        Toast.makeText(context, context.getResources().getString(R.string.widget_updated_alert_message), Toast.LENGTH_SHORT).show();
                }
            } else {
                // Fetching failed: reset the refreshed widget's progress state and show an error
                if (clickRefresh) {
                    AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                    // This name covers every placed instance of widgetClass, so the delayed update
                    // below reaches all of them.
                    ComponentName componentName = new ComponentName(context, widgetClass);
                    // A fresh provider is built here with an empty symbol, only to obtain
                    // the layout for widgetClass and reset its progress indicators.
                    PriceWidgetsProvider widgetsProvider = new PriceWidgetsProvider();
                    widgetsProvider.initialize(widgetClass, layoutResourceId, "");
                    RemoteViews views = widgetsProvider.getRemoteView(context);
                    // The refresh icon is shown straight away; the spinner is only hidden by the
                    // delayed callback.
                    views.setViewVisibility(R.id.progress_bar_icon, View.VISIBLE);
                    // The spinner is hidden one second later, without blocking the main thread.
                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                        views.setViewVisibility(R.id.progress_bar, View.GONE);
                        appWidgetManager.updateAppWidget(componentName, views);
                    }, 1000);
                    Toast.makeText(context, context.getResources().getString(R.string.widget_error_alert_message), Toast.LENGTH_SHORT).show();
                }
            }
            // Reached on both the success and failure branches, ending the wake lock taken in
            // onReceive. pendingResult is null when onReceive was called without goAsync having a
            // broadcast to extend.
            wakeLock.release();
            if (pendingResult != null) pendingResult.finish();
        }
    }

    /**********************************************************************
     * UPDATE_NOTIFICATION
     ***********************************************************************/
    private void updateNotification(JsonNode prices) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Without the notification service there is nowhere to post, so the method returns before
        // building any views.
        if (notificationManager == null) return;

        // Create the notification channel for Android O and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel is recreated on every update; creating a channel whose ID already exists
            // does not add a second one.
            NotificationChannel channel = new NotificationChannel("CHANNEL_ID", "Channel Name", NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // Create custom views for the notification
        RemoteViews notificationLayout = new RemoteViews(context.getPackageName(), R.layout.price_notification);
        // The expanded layout gets every entry tagged "NOTIFICATION-EXPAND" as added rows. The
        // collapsed layout is filled in place with a single entry tagged "NOTIFICATION-COLLAPS".
        RemoteViews expandedNotificationLayout = new RemoteViews(context.getPackageName(), R.layout.expand_price_notification);

        updateWidgetPrice(prices, "light", expandedNotificationLayout, "notification", "NOTIFICATION-EXPAND");
        // Create the notification builder
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "CHANNEL_ID")
                .setSmallIcon(R.drawable.notification_icon)
                .setStyle(new NotificationCompat.DecoratedCustomViewStyle())
                .setCustomContentView(notificationLayout)
                .setCustomBigContentView(expandedNotificationLayout)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setSilent(true)
                .setShowWhen(false)
                .setOngoing(true)
                .setCategory(NotificationCompat.CATEGORY_SERVICE); // Specify the category
        // Takes the first entry, in response order, whose "visibility" array contains
        // "NOTIFICATION-COLLAPS"; later matches are ignored.
        JsonNode object_for_compact_notification = null;
        for (JsonNode price : prices) {
            JsonNode arrayNode = price.get("visibility");
            if (arrayNode != null && arrayNode.isArray()) {
                boolean containsCompact = false;
                for (JsonNode element : arrayNode) {
                    if (element.isTextual() && element.asText().equals("NOTIFICATION-COLLAPS")) {
                        containsCompact = true;
                        break;
                    }
                }
                if (containsCompact) {
                    object_for_compact_notification = price;
                    break;
                }
            }
        }
        // If no entry carries the collapsed tag, nothing is posted, even though the expanded
        // layout was already filled. Notification id 1 is fixed, so each post replaces the
        // previous one, and setOngoing keeps it from being swiped away.
        if (object_for_compact_notification != null) {
            updatePriceView(object_for_compact_notification, notificationLayout, "notification", "light");
            // Show the notification
            notificationManager.notify(1, builder.build());
        }

    }

    /*******************************************************************
     * UPDATE  WIDGET
     ***********************************************************************/
    public void updateWidgetsView(JsonNode prices) {

        // The same block repeats for six providers. Each one is redrawn only if at least one
        // instance is placed, and updateAppWidget with a ComponentName pushes one set of views to
        // all of its instances.
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);

        // update PriceWidget if its active
        ComponentName componentName = new ComponentName(context, PriceWidget.class);
        int[] appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
        if (appWidgetIds != null && appWidgetIds.length > 0) {

            RemoteViews views = PriceWidget.getRemoteView(context);

            // The class's componentSymbol is the visibility tag that selects which entries this
            // widget shows.
            updateWidgetPrice(prices, "light", views, "widget", PriceWidget.componentSymbol);
            appWidgetManager.updateAppWidget(componentName, views);
        }

        // update PriceDarkWidget if it active
        componentName = new ComponentName(context, PriceDarkWidget.class);
        appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
        if (appWidgetIds != null && appWidgetIds.length > 0) {

            RemoteViews views = PriceDarkWidget.getRemoteView(context);

            // Dark providers pass "dark", which turns titles white and tints the separator bar.
            updateWidgetPrice(prices, "dark", views, "widget", PriceDarkWidget.componentSymbol);
            appWidgetManager.updateAppWidget(componentName, views);
        }

        // update SimplePriceWidget if it active
        componentName = new ComponentName(context, SimplePriceWidget.class);
        appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
        if (appWidgetIds != null && appWidgetIds.length > 0) {

            RemoteViews views = SimplePriceWidget.getRemoteView(context);

            // The "simple_price_widget" destination caps the output at one row and hides the
            // separator bar.
            updateWidgetPrice(prices, "light", views, "simple_price_widget", SimplePriceWidget.componentSymbol);
            appWidgetManager.updateAppWidget(componentName, views);
        }

        // update SimpleDarkPriceWidget if it active
        componentName = new ComponentName(context, SimpleDarkPriceWidget.class);
        appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
        if (appWidgetIds != null && appWidgetIds.length > 0) {

            RemoteViews views = SimpleDarkPriceWidget.getRemoteView(context);

            updateWidgetPrice(prices, "dark", views, "simple_price_widget", SimpleDarkPriceWidget.componentSymbol);
            appWidgetManager.updateAppWidget(componentName, views);
        }

        // update DoublePriceWidget if it active
        componentName = new ComponentName(context, DoublePriceWidget.class);
        appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
        if (appWidgetIds != null && appWidgetIds.length > 0) {

            RemoteViews views = DoublePriceWidget.getRemoteView(context);

            // The "double_price_widget" destination caps the output at two rows.
            updateWidgetPrice(prices, "light", views, "double_price_widget", DoublePriceWidget.componentSymbol);
            appWidgetManager.updateAppWidget(componentName, views);
        }

        // update DoubleDarkPriceWidget if it active
        componentName = new ComponentName(context, DoubleDarkPriceWidget.class);
        appWidgetIds = appWidgetManager.getAppWidgetIds(componentName);
        if (appWidgetIds != null && appWidgetIds.length > 0) {

            RemoteViews views = DoubleDarkPriceWidget.getRemoteView(context);

            updateWidgetPrice(prices, "dark", views, "double_price_widget", DoubleDarkPriceWidget.componentSymbol);
            appWidgetManager.updateAppWidget(componentName, views);
        }
    }

    /**
     * Grouping and digits follow the device's default locale. With an English locale, 1234567.5
     * becomes "1,234,567.5", and fractions are kept to at most three digits.
     */
    public String numberFormat(double number) {
        String formattedNumber = "";
        try {
            NumberFormat numberFormat = NumberFormat.getInstance();
            formattedNumber = numberFormat.format(number);
        } catch (NumberFormatException e) {
            System.out.println("Invalid number format");
            formattedNumber = "0";
        }

        return formattedNumber;
    }

    /**
     * Renders the prices whose "visibility" array contains symbol into views. The double
     * widget shows at most 2 items and the simple widget 1; other destinations show all. Text is
     * drawn as bitmaps so the bundled Vazir fonts appear inside RemoteViews.
     */
    public void updateWidgetPrice(JsonNode prices, String theme, RemoteViews views, String update_destination, String symbol) {


        // Get the current hour
        Calendar calendar = Calendar.getInstance();
        int currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        int currentMinute = calendar.get(Calendar.MINUTE);

        // Zero-padded 24-hour time, for example 9 and 5 give "09:05", which is then drawn with
        // Persian digits.
        String currentTime = String.format("%02d:%02d", currentHour, currentMinute);

        // remove all view
        views.removeAllViews(R.id.widget_layout_root);
        views.setTextViewText(R.id.status, "");
        views.setViewVisibility(R.id.progress_bar, View.GONE);
        // The status text is cleared and the spinner is swapped for the refresh icon before any
        // rows are added.
        views.setViewVisibility(R.id.progress_bar_icon, View.VISIBLE);

        // Load the bold and normal variants to create the Typeface
        Typeface bold = ResourcesCompat.getFont(context, R.font.vazir_bold);
        Typeface normal = ResourcesCompat.getFont(context, R.font.vazir_normal);

        // Array node of the prices shown
        ObjectMapper mapper = new ObjectMapper();
        // Counts the rows actually added; the per-destination caps and the "data not found"
        // message both depend on it.
        ArrayNode shownData = mapper.createArrayNode();

        // Set default values for widget items
        int titleColor = Color.BLACK;
        // Paint text sizes are in pixels, not scaled units.
        int timeTitleSize = 40;
        int titleSize = 40;
        int priceSize = 40;
        int priceTitleSize = 30;

        // Update 'time'
        Bitmap newTime = textAsBitmap(convertToPersian(currentTime), normal, timeTitleSize, titleColor);
        views.setImageViewBitmap(R.id.time, newTime);

        // Update fields colors
        titleColor = theme.equals("dark") ? Color.WHITE : Color.BLACK;

        // Handle update destination
        if (update_destination.equals("notification")) {
            titleSize = 30; // Set new size for 'notification'
            // For the notification, the title colour follows the system night mode rather than the
            // theme argument.
            titleColor = getColorAccordingToTheme(context);
        } else {
            titleSize=35;
            priceSize = 42;
        }

        // Iterate through prices in response
        for (JsonNode price : prices) {
            // The cap is checked before the visibility filter, so it counts only rows already
            // shown. A double widget with three tagged entries shows the first two and then stops.
            if ((shownData.size() >= 2 && update_destination.equals("double_price_widget"))
                    || (shownData.size() >= 1 && update_destination.equals("simple_price_widget"))) {
                break;
            }

            // A price that is not tagged for this destination is passed over.
            if (!isVisible(price, symbol)) continue;

            shownData.add(price);
            RemoteViews view;
            if (update_destination.equals("simple_price_widget")) {
                view = new RemoteViews(context.getPackageName(), R.layout.price);
                view.setViewVisibility(R.id.widget_horizontal_white_bar, View.GONE);
            } else {
                view = new RemoteViews(context.getPackageName(), R.layout.price);
            }

            if (theme.equals("dark")) {
                // A translucent white that keeps the separator bar visible on dark backgrounds.
                int widgetHorizontalWhiteBarColor = Color.parseColor("#44FFFFFF");
                view.setInt(R.id.widget_horizontal_white_bar, "setBackgroundColor", widgetHorizontalWhiteBarColor);
            }

            // String.valueOf on a JsonNode yields its JSON text, so the quotes are removed. A
            // missing field gives "null", which falls through to black.
            String direction = String.valueOf(price.get("direction")).replace("\"", "");
            int priceColor = direction.equals("up") ? Color.parseColor("#00CF6C") :
                    direction.equals("down") ? Color.parseColor("#CA423A") : Color.BLACK;

            Bitmap title = textAsBitmap(String.valueOf(price.get("title")).replace("\"", ""), bold, titleSize, titleColor);
            view.setImageViewBitmap(R.id.title, title);

            // Every shown entry needs a "date" object; its "jdatetime_short" text is only
            // converted to Persian digits, not reformatted.
            String date = String.valueOf(price.get("date").get("jdatetime_short")).replace("\"", "");
            Bitmap dateDescription = textAsBitmap(convertToPersian(date), normal, 25, titleColor);
            view.setImageViewBitmap(R.id.date_description, dateDescription);

            // For example, a sell value of "1234567" becomes 1234567.0, then "1,234,567" in an
            // English locale, then "1٬234٬567" and finally Persian digits. The value must parse as
            // a number.
            String sellPrice = replaceCharacters(numberFormat(Double.parseDouble(String.valueOf(price.get("price").get("sell")).replace("\"", ""))));
            Bitmap sellPriceValue = textAsBitmap(convertToPersian(sellPrice), bold, priceSize, priceColor);
            view.setImageViewBitmap(R.id.sell_price, sellPriceValue);

            Bitmap sellPriceTitle = textAsBitmap(context.getString(R.string.buy), normal, priceTitleSize, priceColor);
            view.setImageViewBitmap(R.id.sell_price_title, sellPriceTitle);

            String buyPrice = replaceCharacters(numberFormat(Double.parseDouble(String.valueOf(price.get("price").get("buy")).replace("\"", ""))));
            Bitmap buyPriceValue = textAsBitmap(convertToPersian(buyPrice), bold, priceSize, priceColor);
            view.setImageViewBitmap(R.id.buy_price, buyPriceValue);

            Bitmap buyPriceTitle = textAsBitmap(context.getString(R.string.sell), normal, priceTitleSize, priceColor);
            view.setImageViewBitmap(R.id.buy_price_title, buyPriceTitle);

            // Each entry becomes its own inflated price row inside the root container.
            views.addView(R.id.widget_layout_root, view);
        }

        // No price was tagged for this destination.
        if (shownData.isEmpty()) {
            String message = context.getString(R.string.data_not_found);
            views.setTextViewText(R.id.status, message);
        }
    }

    /**
     * The bitmap is cut to the exact text extents so the bundled font shows inside RemoteViews,
     * which cannot apply custom typefaces to text.
     */
    public Bitmap textAsBitmap(String text, Typeface typeface, float textSize, int color) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        paint.setTypeface(typeface);
        paint.setColor(color);
        paint.setTextAlign(Paint.Align.LEFT);
        // The text is drawn on a baseline at -ascent. For example, an ascent of -37.1 and a
        // descent of 9.8 give a baseline of 37.1 and a height of (int)(37.1 + 9.8 + 0.5) = 47.
        float baseline = -paint.ascent(); // ascent() is negative
        // Empty text measures zero width, and Bitmap.createBitmap rejects a zero width.
        int width = (int) (paint.measureText(text) + 0.5f); // round
        int height = (int) (baseline + paint.descent() + 0.5f);
        Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(image);
        canvas.drawText(text, 0, baseline, paint);
        return image;
    }

    public String convertToPersian(String text) {
        char[] persianDigits = new char[]{'۰', '۱', '۲', '۳', '۴', '۵', '۶', '۷', '۸', '۹'};
        StringBuilder persianText = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Character.isDigit also accepts digits from other scripts, and getNumericValue maps
            // them to 0–9. So "12:05" becomes "۱۲:۰۵", and digits that are already Persian map to
            // themselves.
            if (Character.isDigit(c)) {
                persianText.append(persianDigits[Character.getNumericValue(c)]);
            } else {
                persianText.append(c);
            }
        }
        return persianText.toString();
    }

    /**
     * Swaps the grouping comma from numberFormat for U+066C, so "1,234" is shown as "1٬234".
     */
    public static String replaceCharacters(String input) {
        // Replace commas with the Arabic thousands separator
        return input.replace(',', '٬');
    }

    public JsonNode getPrice(String res, String key) {
        try {
            // get object
            ObjectMapper objectMapper = new ObjectMapper();
            // A missing "prices" field or one that is not an array raises an exception inside the
            // try, so the method returns null.
            JsonNode rootNode = objectMapper.readTree(res);
            ArrayNode pricesNode = (ArrayNode) rootNode.get("prices");
            ArrayNode enabledPrices = objectMapper.createArrayNode();
            // "all" collects every entry whose status text is "enabled". Any other key returns the
            // first entry whose symbol equals it, or null if none does.
            if (Objects.equals(key, "all")) {
                for (JsonNode priceNode : pricesNode) {
                    if (priceNode.has("status") && priceNode.get("status").asText().equals("enabled")) {
                        enabledPrices.add(priceNode);
                    }

                }
                return enabledPrices;
            } else {
                for (JsonNode priceNode : pricesNode) {
                    if (priceNode.has("symbol") && priceNode.get("symbol").asText().equals(key)) {
                        return priceNode;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public int getColorAccordingToTheme(Context context) {
        // Checks only the night-mode bits of uiMode; any value other than "yes" counts as light.
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES ?
                Color.WHITE :
                Color.BLACK;
    }

    /**
     * True only when an active network exists and reports itself connected; a missing
     * ConnectivityManager gives false.
     */
    public boolean isConnectedToNetwork(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isConnected = false;
        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            if (networkInfo != null && networkInfo.isConnected()) {
                isConnected = true;
            }
        }
        return isConnected;
    }

    /**
     * Writes one entry straight into the given layout instead of adding rows, and uses fixed
     * sizes. updateNotification uses it for the collapsed notification view.
     */
    public void updatePriceView(JsonNode price, RemoteViews views, String update_destination, String theme) {
        // Set default values for widget items
        Typeface bold = ResourcesCompat.getFont(context, R.font.vazir_bold);
        Typeface normal = ResourcesCompat.getFont(context, R.font.vazir_normal);
        int titleColor;
        int priceSize = 40;
        int titleSize = 30;
        int date_description_size = 25;
        int price_title_size = 30;


        String direction = String.valueOf(price.get("direction")).replace("\"", "");
        int priceColor;
        if (direction.equals("up")) {
            priceColor = Color.parseColor("#00CF6C");
        } else {
            if (direction.equals("down")) {
                priceColor = Color.parseColor("#CA423A");
            } else {
                priceColor = Color.BLACK;
            }
        }
        // The theme sets the first title colour; for the notification it is then replaced by the
        // system night-mode colour.
        titleColor = theme.equals("dark") ? Color.WHITE : Color.BLACK;
        if (theme.equals("dark")) {
            int widgetHorizontalWhiteBarColor = Color.parseColor("#44FFFFFF");
            views.setInt(R.id.widget_horizontal_white_bar, "setBackgroundColor", widgetHorizontalWhiteBarColor);
        }
        if (update_destination.equals("notification")) {
            titleColor = getColorAccordingToTheme(context);
        }

        // title of item
        Bitmap title = textAsBitmap(String.valueOf(price.get("title")).replace("\"", ""), bold, titleSize, titleColor);
        views.setImageViewBitmap(R.id.title, title);

        // create shamsi_date
        String shamsi_date = String.valueOf(price.get("date").get("jdatetime_short")).replace("\"", "");
        Bitmap date_description = textAsBitmap(convertToPersian(shamsi_date), normal, date_description_size, titleColor);
        views.setImageViewBitmap(R.id.date_description, date_description);

        // buy price
        String buy_str_price = replaceCharacters(numberFormat(Double.parseDouble(String.valueOf(price.get("price").get("buy")))));
        Bitmap buy_price = textAsBitmap(convertToPersian(buy_str_price), bold, priceSize, priceColor);
        views.setImageViewBitmap(R.id.buy_price, buy_price);
        // buy title
        Bitmap buy_title = textAsBitmap(context.getString(R.string.sell), normal, price_title_size, priceColor);
        views.setImageViewBitmap(R.id.buy_price_title, buy_title);
        // sell price
        String sell_str_price = replaceCharacters(numberFormat(Double.parseDouble(String.valueOf(price.get("price").get("sell")))));
        Bitmap sell_price = textAsBitmap(convertToPersian(sell_str_price), bold, priceSize, priceColor);
        views.setImageViewBitmap(R.id.sell_price, sell_price);
        // sell title
        Bitmap sell_title = textAsBitmap(context.getString(R.string.buy), normal, price_title_size, priceColor);
        views.setImageViewBitmap(R.id.sell_price_title, sell_title);
    }

    /**
     * True only if price's "visibility" array holds key as a text element; a missing or non-array
     * field counts as not visible.
     */
    public boolean isVisible(JsonNode price, String key) {
        JsonNode arrayNode = price.get("visibility");
        if (arrayNode != null && arrayNode.isArray()) {
            for (JsonNode element : arrayNode) {
                if (element.isTextual() && element.asText().equals(key)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns INTERVAL, 120000 ms, which setAlarm passes to setRepeating as the repeat period.
     */
    public long getInterval() {
        return INTERVAL;
    }

}
