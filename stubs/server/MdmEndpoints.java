/*
 * Stand-in for the MDM server (part of the stand-in server, see StandInServer), a server that commands other machines
 * and is not rebuilt. It speaks the plist form the plug-in parses: a device checks in at /mdm/checkin
 * (Authenticate, TokenUpdate, CheckOut; Authenticate queues the enrolment commands of mdm-commands.json for the
 * device), and each status or ack it puts to /mdm/server is answered with the next command queued for its UDID, or
 * with nothing. It records check-ins, acks and the reports posted to /mdm/report, and lists them as JSON at
 * /mdm/checkins, /mdm/acks and /mdm/reports. POST /mdm/commands?udid= queues one more command (JSON, like the
 * seeds); /mdm/apps/{name} serves a placeholder APK. In the seeds "${server}" stands for this server's address, and
 * a JSON object under "Payload" is sent as the plist data of a profile.
 */
package server;

import com.dd.plist.NSData;
import com.dd.plist.NSDictionary;
import com.dd.plist.NSObject;
import com.dd.plist.XMLPropertyListParser;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;

final class MdmEndpoints implements HttpHandler {
    private static final Gson GSON = new Gson();
    private final StandInServer server;
    private final Map<String, Deque<JsonObject>> queues = new HashMap<>();

    MdmEndpoints(StandInServer server) {
        this.server = server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body = read(exchange.getRequestBody());
        String answer;
        int status = 200;
        try {
            answer = answer(exchange, path, body);
        } catch (RuntimeException | IOException e) {
            status = 400;
            answer = String.valueOf(e.getMessage());
        }
        boolean json = answer.startsWith("{") || answer.startsWith("[");
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", json ? "application/json; charset=utf-8" : "application/x-apple-aspen-mdm");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private String answer(HttpExchange exchange, String path, byte[] body) throws IOException {
        String answer = "";
        synchronized (server) {
            if (path.equals("/mdm/checkin")) {
                NSDictionary message = plist(body);
                record("mdm-checkins", message);
                if ("Authenticate".equals(message.get("MessageType").toString())) {
                    Deque<JsonObject> queue = queue(message.get("UDID").toString());
                    queue.clear();
                    for (JsonElement command : server.get("mdm-commands").getAsJsonArray()) {
                        queue.add(command.getAsJsonObject());
                    }
                }
            } else if (path.equals("/mdm/server")) {
                NSDictionary status = plist(body);
                if (status.containsKey("CommandUUID")) {
                    record("mdm-acks", status);
                }
                JsonObject next = queue(status.get("UDID").toString()).poll();
                if (next != null) {
                    answer = command(next, "http://" + exchange.getRequestHeaders().getFirst("Host"));
                }
            } else if (path.equals("/mdm/commands") && "POST".equals(exchange.getRequestMethod())) {
                String udid = StandInServer.query(exchange.getRequestURI().getRawQuery()).get("udid");
                queue(udid).add(JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject());
            } else if (path.equals("/mdm/report")) {
                JsonObject report = new JsonObject();
                StandInServer.query(new String(body, StandardCharsets.UTF_8)).forEach(report::addProperty);
                records("mdm-reports").add(report);
                answer = GSON.toJson(StandInServer.envelope(true, 200, "ok", null));
            } else if (path.startsWith("/mdm/apps/")) {
                answer = "placeholder APK " + path.substring("/mdm/apps/".length());
            } else if (path.matches("/mdm/(checkins|acks|reports)")) {
                answer = GSON.toJson(records(path.replace("/mdm/", "mdm-")));
            } else {
                throw new IllegalArgumentException("no such endpoint: " + path);
            }
        }
        return answer;
    }

    private Deque<JsonObject> queue(String udid) {
        return queues.computeIfAbsent(udid, key -> new ArrayDeque<>());
    }

    private JsonArray records(String name) {
        if (server.get(name) == null) {
            server.put(name, new JsonArray());
        }
        return server.get(name).getAsJsonArray();
    }

    private void record(String name, NSDictionary message) {
        records(name).add(GSON.toJsonTree(message.toJavaObject()));
    }

    /** The queued command as the plist the device parses. */
    private static String command(JsonObject queued, String serverUrl) {
        JsonObject json = JsonParser.parseString(GSON.toJson(queued).replace("${server}", serverUrl)).getAsJsonObject();
        NSDictionary command = (NSDictionary) NSObject.fromJavaObject(GSON.fromJson(json, Map.class));
        NSDictionary request = (NSDictionary) command.get("Command");
        if (request.get("Payload") instanceof NSDictionary) {
            String profile = ((NSDictionary) request.get("Payload")).toXMLPropertyList();
            request.put("Payload", new NSData(profile.getBytes(StandardCharsets.UTF_8)));
        }
        return command.toXMLPropertyList();
    }

    private static NSDictionary plist(byte[] body) throws IOException {
        try {
            return (NSDictionary) XMLPropertyListParser.parse(body);
        } catch (Exception e) {
            throw new IOException("not a plist dictionary", e);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        return out.toByteArray();
    }
}
