/*
 * Stand-in for the app's back-end servers, which can't be had: a small HTTP server on this machine (JDK
 * com.sun.net.httpserver and gson) that answers only the endpoints the app calls. It holds its records in memory,
 * seeded from the JSON files in stubs/server/data, stores what is posted and lists, filters and pages what it holds.
 * Every answer is the envelope {"success", "code", "message", "data"}.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class StandInServer {
    private static final Gson GSON = new Gson();
    /** The records, by the name of the data file that seeds them. */
    private final Map<String, JsonElement> store = new LinkedHashMap<>();
    private HttpServer http;

    public StandInServer(File dataDir) throws IOException {
        File[] files = dataDir.listFiles((dir, name) -> name.endsWith(".json"));
        if (files == null) {
            throw new IOException("no data folder " + dataDir);
        }
        for (File file : files) {
            try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                store.put(file.getName().replace(".json", ""), JsonParser.parseReader(reader));
            }
        }
    }

    /** Starts on the loopback address; port 0 takes a free one. @return the base URL */
    public String start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
        http.createContext("/mdm/", new MdmEndpoints(this));
        http.createContext(LicenceEndpoints.BASE, new LicenceEndpoints(this));
        http.createContext("/seal/", new SealEndpoints());
        http.start();
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    /** @return the base URL the server answers at (once started) */
    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    public synchronized JsonElement get(String name) {
        return store.get(name);
    }

    public synchronized void put(String name, JsonElement records) {
        store.put(name, records);
    }

    private void handle(HttpExchange exchange) throws IOException {
        if (WebEndpoints.serve(exchange)) return;
        String path = exchange.getRequestURI().getPath();
        Map<String, String> query = query(exchange.getRequestURI().getRawQuery());
        String user = exchange.getRequestHeaders().getFirst("userId");
        if (user != null) {
            query.putIfAbsent("userId", user);
        }
        JsonElement body = null;
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            body = LocationEndpoints.form(type, readAll(exchange));
        } else if (!"GET".equals(exchange.getRequestMethod())) {
            try (Reader reader = new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8)) {
                body = JsonParser.parseReader(reader);
            } catch (RuntimeException e) {
                body = null;
            }
        }
        byte[] file;
        synchronized (this) {
            file = LocationEndpoints.file(this, path);
        }
        if (file != null) {
            exchange.sendResponseHeaders(200, file.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(file);
            }
            return;
        }
        JsonObject answer;
        int status = 200;
        try {
            JsonElement data;
            synchronized (this) {
                data = route(exchange.getRequestMethod(), path, query, body);
            }
            if (data == null) {
                status = 404;
                answer = envelope(false, 404, "no such endpoint: " + path, null);
            } else {
                answer = envelope(true, 200, "ok", data);
            }
        } catch (Refused e) {
            answer = envelope(false, e.code, e.getMessage(), null);
        } catch (IllegalArgumentException e) {
            status = 400;
            answer = envelope(false, 400, e.getMessage(), null);
        }
        byte[] bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** @return the answer's data, or null where no endpoint has this path */
    JsonElement route(String method, String path, Map<String, String> query, JsonElement body) {
        switch (path) {
            case "/app/config":
                return store.get("app-config");
            case "/app/page-design":
                return store.get("page-design");
            case "/sso/login":
                return login(body == null ? null : body.getAsJsonObject());
            default:
                JsonElement data = ServiceEndpoints.route(this, method, path, query, body);
                data = data != null ? data : AuthEndpoints.route(this, method, path, query, body);
                data = data != null ? data : LocationEndpoints.route(this, method, path, query, body);
                data = data != null ? data : ContactPolicyEndpoints.route(this, method, path, query, body);
                data = data != null ? data : AppealEndpoints.route(this, method, path, query, body);
                data = data != null ? data : CaEndpoints.route(this, method, path, query, body);
                data = data != null ? data : SnapshotEndpoints.route(this, method, path, query, body);
                data = data != null ? data : BjcyEndpoints.route(this, method, path, query, body);
                return data != null ? data : ItemEndpoints.route(this, method, path, query, body);
        }
    }

    private JsonElement login(JsonObject credentials) {
        String account = credentials == null || !credentials.has("account") ? "" : credentials.get("account").getAsString();
        for (JsonElement user : store.get("users").getAsJsonArray()) {
            JsonObject found = user.getAsJsonObject();
            if (account.equals(found.get("account").getAsString())) {
                JsonObject session = found.deepCopy();
                session.remove("account");
                session.addProperty("token", UUID.randomUUID().toString());
                return session;
            }
        }
        throw new IllegalArgumentException("unknown account " + account);
    }

    /** The server's refusal of a request, answered as no success with its own code. */
    static class Refused extends RuntimeException {
        final int code;

        Refused(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static byte[] readAll(HttpExchange exchange) throws IOException {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = exchange.getRequestBody().read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }

    static JsonObject envelope(boolean success, int code, String message, JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", success);
        answer.addProperty("code", code);
        answer.addProperty("message", message);
        answer.add("data", data);
        return answer;
    }

    static Map<String, String> query(String raw) {
        Map<String, String> params = new LinkedHashMap<>();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                try {
                    params.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8"),
                            eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (IOException e) {
                    throw new IllegalArgumentException(e);
                }
            }
        }
        return params;
    }

    /** Runs the server on the given port (default 8090) until the process ends. */
    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(new File(System.getProperty("zwfw.serverData", "stubs/server/data")));
        System.out.println("stand-in server at " + server.start(args.length > 0 ? Integer.parseInt(args[0]) : 8090));
    }
}
