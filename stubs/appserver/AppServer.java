/*
 * Stand-in for the app's own server (ApiUrls, https://api1.example/index.php/api), which can't be
 * had. A small working server on 127.0.0.1: it keeps what each path is sent and answers a path
 * with what it keeps for it; the cloud bookmarks keep each user's backups. Point the app at it with
 * the setting MYUSESERVICEv2 = getBaseUrl().
 */
package appserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class AppServer {
    private final HttpServer server;
    private final Map<String, String> kept = new ConcurrentHashMap<>();

    private AppServer(HttpServer server) {
        this.server = server;
    }

    /** Starts a server on a free port of 127.0.0.1. */
    public static AppServer start() throws IOException {
        AppServer app = new AppServer(HttpServer.create(
                new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0));
        app.server.createContext("/", app::handle);
        app.server.start();
        return app;
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/index.php/api";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        boolean cloud = path.endsWith("/Upload/createBookMark") || path.contains("/Bookmarkv2/");
        if (!cloud && "POST".equals(exchange.getRequestMethod())) {
            kept.put(path, new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        }
        String answer = cloud ? bookmarks(exchange, path) : kept.get(path);
        byte[] body = (answer == null ? "" : answer).getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** Each user's (userid's) bookmark backups: id, title, date, count, hash, data, time. */
    private final Map<String, List<Map<String, String>>> backups = new ConcurrentHashMap<>();

    /**
     * The cloud bookmarks. createBookMark keeps a backup (form: title, hash, count, data) and answers
     * its id; Bookmarkv2/get answers a backup's data by id, else "id#hash#seconds" of the latest;
     * Bookmarkv2/getAllBookMarks lists the backups without their data. Null when there is none.
     */
    private String bookmarks(HttpExchange exchange, String path) throws IOException {
        Map<String, String> query = form(exchange.getRequestURI().getRawQuery());
        List<Map<String, String>> user = backups.computeIfAbsent(String.valueOf(query.get("userid")),
                k -> new CopyOnWriteArrayList<>());
        if (path.endsWith("/createBookMark")) {
            Map<String, String> backup = form(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            backup.put("id", String.valueOf(user.size() + 1));
            backup.put("time", String.valueOf(System.currentTimeMillis() / 1000));
            backup.put("date", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date()));
            user.add(backup);
            return backup.get("id");
        }
        if (path.endsWith("/getAllBookMarks")) {
            List<Map<String, String>> list = new ArrayList<>();
            for (Map<String, String> backup : user) {
                Map<String, String> entry = new HashMap<>(backup);
                entry.remove("data");
                list.add(entry);
            }
            return new Gson().toJson(list);
        }
        for (Map<String, String> backup : user) {
            if (backup.get("id").equals(query.get("id"))) {
                return backup.get("data");
            }
        }
        if (query.containsKey("id") || user.isEmpty()) {
            return null;
        }
        Map<String, String> latest = user.get(user.size() - 1);
        return latest.get("id") + "#" + latest.get("hash") + "#" + latest.get("time");
    }

    private static Map<String, String> form(String text) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : text == null ? new String[0] : text.split("&")) {
            String[] kv = pair.split("=", 2);
            fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return fields;
    }
}
