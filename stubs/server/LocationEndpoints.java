/*
 * Stand-in endpoints of the file, weather and SOS back-ends (part of the stand-in server, see StandInServer): file
 * upload (a multipart form; the bytes are kept and served again under the file's URL); the weather now and the
 * forecast of three days (today first) of a city or of the city nearest to a point ("latitude,longitude"), seeded
 * from weather.json; the SOS of a user (add with the place and the contacts' phones, add the recorded files,
 * relieve, list) and the pretend voices (the seeded defaults of trip-voices.json and the user's own recordings, the
 * one the user has chosen, deleting one's own).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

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
    private static final String SOS = "/tongplatform/business/trip/v1/trip/sos/";
    private static final String VOICE = "/tongplatform/business/trip/v1/trip/voice/";
    private static final String WEATHER = "/tongplatform/common/third-party-extranet/v1/weather/";

    private LocationEndpoints() {
    }

    /** @return the answer's data, or null where no endpoint of these back-ends has this path */
    static JsonElement route(StandInServer server, String method, String path, Map<String, String> query,
                             JsonElement body) {
        JsonObject params = body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        String user = query.get("userId");
        if (path.startsWith(SOS + "relieve/")) {
            return relieve(server, user, path.substring((SOS + "relieve/").length()));
        }
        if (path.startsWith(VOICE + "set-voice/")) {
            return chooseVoice(server, user, path.substring((VOICE + "set-voice/").length()));
        }
        if ("DELETE".equals(method) && path.startsWith(VOICE)) {
            return deleteVoices(server, user, path.substring(VOICE.length()).split(","));
        }
        switch (path) {
            case SOS:
                return addSos(server, user, params);
            case SOS + "refresh":
                return refreshSos(server, user, params);
            case SOS + "list":
                return mine(records(server, "sos-records"), user);
            case VOICE:
                return addVoice(server, user, params);
            case VOICE + "my-voice":
                return voices(server, user);
            case VOICE + "default-voice":
                return defaultVoice(server, user);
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
            stored.add(file);
            JsonObject result = new JsonObject();
            result.addProperty("fileId", id);
            result.addProperty("fileUrl", server.baseUrl() + FILES + id);
            answer.add(result);
        }
        return answer;
    }

    /** A new SOS, in help: where the user is, the contacts' phones and the file sent with it. @return its id */
    private static JsonPrimitive addSos(StandInServer server, String user, JsonObject params) {
        JsonObject sos = new JsonObject();
        sos.addProperty("id", UUID.randomUUID().toString().replace("-", ""));
        sos.addProperty("userId", user);
        sos.addProperty("status", "help");
        sos.addProperty("createTime", System.currentTimeMillis());
        sos.add("files", new JsonArray());
        place(sos, params);
        if (params.has("phones")) {
            sos.add("phones", params.get("phones"));
        }
        records(server, "sos-records").add(sos);
        return new JsonPrimitive(sos.get("id").getAsString());
    }

    /** Adds the file (and the newer place) to an SOS. */
    private static JsonObject refreshSos(StandInServer server, String user, JsonObject params) {
        JsonObject sos = sos(server, user, params.has("id") ? params.get("id").getAsString() : "");
        place(sos, params);
        return sos;
    }

    private static void place(JsonObject sos, JsonObject params) {
        for (String key : new String[]{"address", "latitudeStr", "longitudeStr"}) {
            if (params.has(key)) {
                sos.add(key, params.get(key));
            }
        }
        if (params.has("fileId")) {
            sos.getAsJsonArray("files").add(params.get("fileId"));
        }
    }

    private static JsonObject relieve(StandInServer server, String user, String id) {
        JsonObject sos = sos(server, user, id);
        sos.addProperty("status", "relieved");
        sos.addProperty("relieveTime", System.currentTimeMillis());
        return sos;
    }

    private static JsonObject sos(StandInServer server, String user, String id) {
        for (JsonElement element : mine(records(server, "sos-records"), user)) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException("no SOS " + id);
    }

    /** The records of the user (those without a user where nobody is signed in), latest first. */
    private static JsonArray mine(JsonArray records, String user) {
        JsonArray mine = new JsonArray();
        for (int i = records.size() - 1; i >= 0; i--) {
            JsonElement owner = records.get(i).getAsJsonObject().get("userId");
            if (owner == null || owner.isJsonNull() ? user == null : owner.getAsString().equals(user)) {
                mine.add(records.get(i));
            }
        }
        return mine;
    }

    /** A voice the user recorded: its uploaded file and name. */
    private static JsonObject addVoice(StandInServer server, String user, JsonObject params) {
        if (!params.has("fileId") || !params.has("name")) {
            throw new IllegalArgumentException("a voice needs its file and name");
        }
        JsonObject voice = new JsonObject();
        voice.addProperty("id", UUID.randomUUID().toString().replace("-", ""));
        voice.addProperty("userId", user);
        voice.add("name", params.get("name"));
        voice.addProperty("fileUrl", FILES + params.get("fileId").getAsString());
        voice.addProperty("defaultVoice", false);
        server.get("trip-voices").getAsJsonArray().add(voice);
        return voice;
    }

    /** The default voices, then the user's own, each with its absolute URL and "select" 1 where chosen. */
    private static JsonArray voices(StandInServer server, String user) {
        JsonElement chosen = choices(server).get(key(user));
        JsonArray voices = new JsonArray();
        for (JsonElement element : server.get("trip-voices").getAsJsonArray()) {
            JsonObject voice = element.getAsJsonObject().deepCopy();
            if (voice.get("defaultVoice").getAsBoolean() || mine(single(voice), user).size() > 0) {
                voice.addProperty("fileUrl", server.baseUrl() + voice.get("fileUrl").getAsString());
                voice.addProperty("select", chosen != null && chosen.getAsString().equals(voice.get("id").getAsString()) ? 1 : 0);
                voices.add(voice);
            }
        }
        return voices;
    }

    /** The voice the user has chosen, else the first default one. */
    private static JsonObject defaultVoice(StandInServer server, String user) {
        JsonArray voices = voices(server, user);
        for (JsonElement voice : voices) {
            if (voice.getAsJsonObject().get("select").getAsInt() == 1) {
                return voice.getAsJsonObject();
            }
        }
        return voices.get(0).getAsJsonObject();
    }

    private static JsonObject chooseVoice(StandInServer server, String user, String id) {
        for (JsonElement voice : voices(server, user)) {
            if (voice.getAsJsonObject().get("id").getAsString().equals(id)) {
                choices(server).addProperty(key(user), id);
                return voice.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException("no voice " + id);
    }

    /** Deletes the user's own voices of these ids; default voices stay. */
    private static JsonArray deleteVoices(StandInServer server, String user, String[] ids) {
        JsonArray deleted = new JsonArray();
        JsonArray all = server.get("trip-voices").getAsJsonArray();
        for (String id : ids) {
            for (int i = all.size() - 1; i >= 0; i--) {
                JsonObject voice = all.get(i).getAsJsonObject();
                if (voice.get("id").getAsString().equals(id) && !voice.get("defaultVoice").getAsBoolean()
                        && mine(single(voice), user).size() > 0) {
                    deleted.add(all.remove(i));
                }
            }
        }
        return deleted;
    }

    private static JsonArray single(JsonObject record) {
        JsonArray array = new JsonArray();
        array.add(record);
        return array;
    }

    /** The chosen voice of each user, by user ("" for nobody signed in). */
    private static JsonObject choices(StandInServer server) {
        JsonArray holder = records(server, "voice-choices");
        if (holder.size() == 0) {
            holder.add(new JsonObject());
        }
        return holder.get(0).getAsJsonObject();
    }

    private static String key(String user) {
        return user == null ? "" : user;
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
