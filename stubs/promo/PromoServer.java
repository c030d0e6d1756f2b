// Stand-in for the promo ad server that GAdViewExitActivity.HOST_URLLINK names, which can't be had
// here: a small HTTP server on this machine.
//   POST getalladsnew.php        answers the made-up apps of apps.json beside this file;
//   POST updatedownloadcount.php counts the click and prints it;
//   GET  icon.png                the apps' icon.
// Run it with `java stubs/promo/PromoServer.java [port]` from the project root, and point the app
// at it with -Dpromo.host=http://127.0.0.1:<port>/ (the tests start it themselves).

package promo;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PromoServer {
    /** Clicks counted so far, by clicked package name. */
    public static final Map<String, Integer> clicks = new ConcurrentHashMap<>();

    public static HttpServer start(int port) throws IOException {
        String host = "http://127.0.0.1:" + port + "/";
        byte[] apps = new String(Files.readAllBytes(Paths.get("stubs/promo/apps.json")), StandardCharsets.UTF_8)
                .replace("HOST/", host).getBytes(StandardCharsets.UTF_8);
        byte[] icon = Files.readAllBytes(Paths.get("stubs/promo/icon.png"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/getalladsnew.php", exchange -> reply(exchange, apps));
        server.createContext("/icon.png", exchange -> reply(exchange, icon));
        server.createContext("/updatedownloadcount.php", exchange -> {
            Map<String, String> form = form(exchange);
            String clicked = form.get("clickedpackagename");
            int count = clicks.merge(clicked, 1, Integer::sum);
            System.out.println("promo click from " + form.get("frompackagename") + " on " + clicked
                    + " (adtype " + form.get("adtype") + "): " + count + " so far");
            reply(exchange, "{\"success\":1}".getBytes(StandardCharsets.UTF_8));
        });
        server.start();
        return server;
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        for (String pair : body.split("&")) {
            String[] keyValue = pair.split("=", 2);
            if (keyValue.length == 2) {
                form.put(URLDecoder.decode(keyValue[0], "UTF-8"), URLDecoder.decode(keyValue[1], "UTF-8"));
            }
        }
        return form;
    }

    private static void reply(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        start(port);
        System.out.println("promo stand-in on http://127.0.0.1:" + port + "/");
    }
}
