/*
 * Drives the price service that the widget tests fetch from: post and clear change what it answers
 * over HTTP, price builds one list entry, and await pumps the main looper until a condition holds.
 */
package ir.calrirel.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * Test helper: sets what the running stand-in price service answers, and waits for the app's
 * fetch, which runs on a background thread and ends on the main looper.
 */
final class PriceService {
    private static final String URL = "https://price.service.example/api/v1/price";

    private PriceService() {}

    static void post(String... prices) throws IOException {
        // Wraps the entries in the same prices array that getPrice reads.
        send("POST", "{\"prices\":[" + String.join(",", prices) + "]}");
    }

    /** Makes the service answer an error until a list is posted again. */
    static void clear() throws IOException {
        send("DELETE", null);
    }

    /**
     * Values are pasted into the JSON unescaped, so they must not hold quotes; each visibility tag
     * becomes one array item, and the date and the buy and sell prices are the same for every
     * entry.
     */
    static String price(String symbol, String title, String status, String... visibility) {
        return "{\"symbol\":\"" + symbol + "\",\"status\":\"" + status + "\",\"title\":\"" + title
                + "\",\"direction\":\"up\",\"visibility\":[\"" + String.join("\",\"", visibility)
                + "\"],\"date\":{\"jdatetime_short\":\"1403/05/12 10:30\"},"
                + "\"price\":{\"buy\":45230000,\"sell\":44980000}}";
    }

    static void await(BooleanSupplier condition) throws InterruptedException {
        // At most 200 rounds 50 ms apart, about ten seconds; the looper is idled before each check
        // so that results posted to the main thread have run.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("timed out waiting");
    }

    private static void send(String method, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(URL).openConnection();
        connection.setRequestMethod(method);
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Any answer other than 204 No Content fails the call and reports the method and the code.
        if (connection.getResponseCode() != 204) {
            throw new IOException(method + " answered " + connection.getResponseCode());
        }
        connection.disconnect();
    }
}
