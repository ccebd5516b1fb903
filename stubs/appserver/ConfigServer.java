// Stand-in for the app's config and upgrade server (UpgradeUtil.path): a small HTTP server on 127.0.0.1 that answers
// /api/GetAppVersion and /api/GetConfig from its settings. Runs and tests point UpgradeUtil.path at start()'s address.
// Settings: code, message (GetAppVersion); <channel>.status and <channel>.<field> (GetConfig for that channel; a channel
// with no settings gets an empty body).
package appserver;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

public class ConfigServer {
    private final Properties settings;
    private HttpServer server;

    public ConfigServer(Properties settings) {
        this.settings = settings;
    }

    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/api/GetAppVersion", exchange -> reply(exchange, appVersion()));
        server.createContext("/api/GetConfig", exchange -> reply(exchange, config(query(exchange, "channel"))));
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/api";
    }

    public void stop() {
        server.stop(0);
    }

    private String appVersion() {
        if (!settings.containsKey("code")) {
            return "";
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("code", Integer.parseInt(settings.getProperty("code")));
        body.put("message", settings.getProperty("message", ""));
        return new Gson().toJson(body);
    }

    private String config(String channel) {
        Map<String, String> data = new LinkedHashMap<>();
        for (String name : settings.stringPropertyNames()) {
            if (name.startsWith(channel + ".") && !name.equals(channel + ".status")) {
                data.put(name.substring(channel.length() + 1), settings.getProperty(name));
            }
        }
        if (data.isEmpty() && !settings.containsKey(channel + ".status")) {
            return "";
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("status", Boolean.parseBoolean(settings.getProperty(channel + ".status", "true")));
        body.put("data", data);
        return new Gson().toJson(body);
    }

    private static String query(HttpExchange exchange, String name) {
        String query = exchange.getRequestURI().getQuery();
        for (String pair : query == null ? new String[0] : query.split("&")) {
            if (pair.startsWith(name + "=")) {
                return pair.substring(name.length() + 1);
            }
        }
        return "";
    }

    private static void reply(HttpExchange exchange, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(200, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
