// Stand-in for the price service that the widgets and the notification fetch from
// (https://price.service.example/api/v1/price). It keeps the last price list POSTed to
// /api/v1/price and serves it there on GET, on one line; DELETE forgets it, and a GET with no list
// answers 503. Run by start.sh: java PriceService.java KEYSTORE PORT
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class PriceService {

    private static volatile String prices;

    public static void main(String[] args) throws Exception {
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(args[0])) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keyManagers.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[1])), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/api/v1/price", PriceService::handle);
        server.start();
        System.out.println("price service listening on 127.0.0.1:" + args[1]);
    }

    private static void handle(HttpExchange exchange) throws IOException {
        switch (exchange.getRequestMethod()) {
            case "POST":
                // The app reads only the first line of the answer, so the list is kept on one.
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                prices = body.replaceAll("[\r\n]+", " ").trim();
                respond(exchange, 204, null);
                break;
            case "DELETE":
                prices = null;
                respond(exchange, 204, null);
                break;
            case "GET":
                String current = prices;
                if (current == null) {
                    respond(exchange, 503, "no price list has been posted");
                } else {
                    respond(exchange, 200, current);
                }
                break;
            default:
                respond(exchange, 405, "GET, POST or DELETE");
        }
    }

    private static void respond(HttpExchange exchange, int status, String text) throws IOException {
        byte[] bytes = text == null ? new byte[0] : (text + "\n").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
