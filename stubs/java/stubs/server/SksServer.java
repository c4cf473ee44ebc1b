/*
 * Stand-in for the Keycloak server that issues the SKS tokens (auth2.AuthApi) and the SKS key server
 * (sks.SksApi), which can't be had here. A JDK HttpServer on 127.0.0.1: the token endpoint gives a
 * bearer token for the SKS user and password, and api/sessionkeys answers, for that token only, the
 * session keys it holds for the devices asked in the week asked.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class SksServer {
    public String username;
    public String password;
    /** Session keys (hex) by week position (PREV, CURRENT, NEXT), then by device as the app sends it. */
    public final Map<String, Map<String, String>> keys = new ConcurrentHashMap<>();
    private final String token = UUID.randomUUID().toString();
    private HttpServer server;

    public SksServer(String username, String password) {
        this.username = username;
        this.password = password;
    }

    /** Starts on 127.0.0.1 at a free port and returns the port. */
    public int start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/realms/Cactus/protocol/openid-connect/token", exchange -> {
            Map<String, String> form = form(exchange);
            if (!username.equals(form.get("username")) || !password.equals(form.get("password"))) {
                send(exchange, 401, "{\"error\":\"invalid_grant\"}");
                return;
            }
            JsonObject answer = new JsonObject();
            answer.addProperty("access_token", token);
            answer.addProperty("refresh_token", UUID.randomUUID().toString());
            send(exchange, 200, answer.toString());
        });
        server.createContext("/realms/Cactus/protocol/openid-connect/logout", exchange -> send(exchange, 204, null));
        server.createContext("/api/sessionkeys", exchange -> {
            Map<String, String> form = form(exchange);
            if (!("Bearer " + token).equals(exchange.getRequestHeaders().getFirst("Authorization"))) {
                send(exchange, 401, null);
                return;
            }
            Map<String, String> week = keys.getOrDefault(form.get("week"), new HashMap<>());
            JsonArray answer = new JsonArray();
            for (String device : form.get("devices").split(",")) {
                if (week.containsKey(device)) {
                    JsonObject key = new JsonObject();
                    key.addProperty("device", device);
                    key.addProperty("key", week.get(device));
                    answer.add(key);
                }
            }
            send(exchange, 200, answer.toString());
        });
        server.start();
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    private static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> form = new HashMap<>();
        for (String pair : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return form;
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] body = json == null ? new byte[0] : json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
