/*
 * Stand-in endpoints of the file, weather and SOS back-ends (part of the stand-in server, see StandInServer): file
 * upload (a multipart form; the bytes are kept and served again under the file's URL); the weather now and the
 * forecast of three days (today first) of a city or of the city nearest to a point ("latitude,longitude"), seeded
 * from weather.json.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.Base64;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

final class LocationEndpoints {
    private static final String UPLOAD = "/tongplatform/support/file/v1/file/upload";
    private static final String FILES = "/files/";
    private static final String WEATHER = "/tongplatform/common/third-party-extranet/v1/weather/";

    private LocationEndpoints() {
    }

    /** @return the answer's data, or null where no endpoint of these back-ends has this path */
    static JsonElement route(StandInServer server, String method, String path, Map<String, String> query,
                             JsonElement body) {
        JsonObject params = body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        switch (path) {
            case UPLOAD:
                return upload(server, params);
            case WEATHER + "now-weather":
                return nowWeather(weather(server, params));
            case WEATHER + "app/details":
                return weatherDetails(weather(server, params));
            default:
                return null;
        }
    }

    /** Keeps each file part of the form; answers their ids and URLs, in the order sent. */
    private static JsonArray upload(StandInServer server, JsonObject form) {
        if (!form.has("files") || form.getAsJsonArray("files").size() == 0) {
            throw new IllegalArgumentException("no file");
        }
        JsonArray stored = records(server, "uploaded-files");
        JsonArray answer = new JsonArray();
        for (JsonElement element : form.getAsJsonArray("files")) {
            JsonObject file = element.getAsJsonObject().deepCopy();
            String id = UUID.randomUUID().toString().replace("-", "");
            file.addProperty("fileId", id);
            file.addProperty("fileUrl", FILES + id);
            stored.add(file);
            JsonObject result = new JsonObject();
            result.addProperty("fileId", id);
            result.addProperty("fileUrl", FILES + id);
            answer.add(result);
        }
        return answer;
    }

    /** The seeded weather of the "location": a city by name, or the city nearest to a point. */
    private static JsonObject weather(StandInServer server, JsonObject params) {
        String location = params.has("location") ? params.get("location").getAsString() : "";
        String[] point = location.split(",");
        JsonObject found = null;
        double nearest = Double.MAX_VALUE;
        for (JsonElement element : server.get("weather").getAsJsonArray()) {
            JsonObject city = element.getAsJsonObject();
            if (point.length == 2) {
                double distance = Math.hypot(city.get("latitude").getAsDouble() - Double.parseDouble(point[0]),
                        city.get("longitude").getAsDouble() - Double.parseDouble(point[1]));
                if (distance < nearest) {
                    nearest = distance;
                    found = city;
                }
            } else if (city.get("city").getAsString().equals(location)) {
                found = city;
            }
        }
        if (found == null) {
            throw new IllegalArgumentException("no weather for " + location);
        }
        return found;
    }

    private static JsonObject nowWeather(JsonObject city) {
        JsonObject answer = new JsonObject();
        answer.addProperty("location", city.get("city").getAsString());
        answer.add("now", city.get("now"));
        return answer;
    }

    /** Today's weather, and the days from today with their dates and weekdays; "weekStr" is today's (1 Monday). */
    private static JsonObject weatherDetails(JsonObject city) {
        LocalDate today = LocalDate.now();
        JsonArray daily = new JsonArray();
        for (int i = 0; i < city.getAsJsonArray("daily").size(); i++) {
            JsonObject day = city.getAsJsonArray("daily").get(i).getAsJsonObject().deepCopy();
            day.addProperty("date", today.plusDays(i).toString());
            day.addProperty("weekDay", today.plusDays(i).getDayOfWeek().getDisplayName(TextStyle.FULL, Locale.CHINA));
            daily.add(day);
        }
        JsonObject now = city.getAsJsonObject("now");
        JsonObject todayWeather = daily.get(0).getAsJsonObject().deepCopy();
        todayWeather.add("temperature", now.get("temperature"));
        todayWeather.add("dayMiniPicUrl", now.get("picUrl"));
        JsonObject answer = new JsonObject();
        answer.addProperty("location", city.get("city").getAsString());
        answer.addProperty("weekStr", String.valueOf(today.getDayOfWeek().getValue()));
        answer.add("today", todayWeather);
        answer.add("daily", daily);
        return answer;
    }

    /** @return the bytes of the uploaded file this path names, or null where it names none */
    static byte[] file(StandInServer server, String path) {
        if (!path.startsWith(FILES) || server.get("uploaded-files") == null) {
            return null;
        }
        for (JsonElement element : server.get("uploaded-files").getAsJsonArray()) {
            JsonObject file = element.getAsJsonObject();
            if (path.equals(FILES + file.get("fileId").getAsString())) {
                return Base64.getDecoder().decode(file.get("bytes").getAsString());
            }
        }
        return null;
    }

    /**
     * A multipart form as JSON: each plain field by its name, each file part in "files" with its "name", "fileName"
     * and "bytes" (Base64).
     */
    static JsonObject form(String contentType, byte[] raw) {
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        // ISO-8859-1 keeps one char per byte, so the parts' bytes come back unchanged
        String text = new String(raw, StandardCharsets.ISO_8859_1);
        JsonObject form = new JsonObject();
        JsonArray files = new JsonArray();
        for (String part : text.split(java.util.regex.Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            if (end < 0) {
                continue;
            }
            String headers = part.substring(0, end);
            String content = part.substring(end + 4, part.length() - 2);
            String name = attribute(headers, "name");
            String fileName = attribute(headers, "filename");
            if (fileName == null) {
                form.addProperty(name, new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            } else {
                JsonObject file = new JsonObject();
                file.addProperty("name", name);
                file.addProperty("fileName", fileName);
                file.addProperty("bytes", Base64.getEncoder().encodeToString(content.getBytes(StandardCharsets.ISO_8859_1)));
                files.add(file);
            }
        }
        form.add("files", files);
        return form;
    }

    private static String attribute(String headers, String key) {
        java.util.regex.Matcher matcher = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return matcher.find() ? matcher.group(1) : null;
    }

    /** The records of this name, made empty where nothing seeds them. */
    private static JsonArray records(StandInServer server, String name) {
        if (server.get(name) == null) {
            server.put(name, new JsonArray());
        }
        return server.get(name).getAsJsonArray();
    }
}
