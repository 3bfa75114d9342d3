/*
 * Stand-in endpoints of the appeals back-end (part of the stand-in server, see StandInServer): the topics an appeal
 * is filed under, the form's rules, publishing an appeal (kept with its uploaded photos and files and its place),
 * the lists (by topic, the signed-in user's own, a keyword search; newest first, paged after "lastdate"), an
 * appeal's detail, its current flow and its flow history. Seeded from appeal-topics.json, appeal-config.json and
 * appeals.json.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

final class AppealEndpoints {
    private static final String BASE = "/tongplatform/business/snapshot/v2/";
    private static final String APPEAL = BASE + "snapshot/";
    private static final String FLOW = BASE + "snapshot-circulation-record/snapshot/";

    private AppealEndpoints() {
    }

    /** @return the answer's data, or null where no endpoint of this back-end has this path */
    static JsonElement route(StandInServer server, String method, String path, Map<String, String> query,
                             JsonElement body) {
        JsonObject params = body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        String user = query.get("userId");
        if (path.equals(BASE + "snapshot-topic/list")) {
            return server.get("appeal-topics");
        } else if (path.equals(APPEAL + "configs/2/")) {
            return server.get("appeal-config");
        } else if (path.equals(APPEAL) && "POST".equals(method)) {
            return publish(server, user, params);
        } else if (path.equals(APPEAL + "list")) {
            return list(server, params, null, null);
        } else if (path.equals(APPEAL + "my-list")) {
            return list(server, params, user == null ? "" : user, null);
        } else if (path.equals("/citizencloud/snapshot/searchLeaderPetitions")) {
            return list(server, params, null, params.has("keyword") ? params.get("keyword").getAsString() : "");
        } else if (path.startsWith(FLOW) && path.endsWith("/history")) {
            JsonObject appeal = find(server, path.substring(FLOW.length(), path.length() - "/history".length()));
            return appeal == null ? null : appeal.get("history");
        } else if (path.startsWith(FLOW)) {
            JsonObject appeal = find(server, path.substring(FLOW.length()));
            return appeal == null ? null : appeal.get("flow");
        } else if (path.startsWith(APPEAL) && "GET".equals(method)) {
            JsonObject appeal = find(server, path.substring(APPEAL.length()));
            if (appeal == null) {
                return null;
            }
            JsonObject detail = appeal.deepCopy();
            detail.addProperty("selfView", user != null && user.equals(appeal.get("userId").getAsString()));
            return detail;
        }
        return null;
    }

    private static JsonObject find(StandInServer server, String id) {
        for (JsonElement element : server.get("appeals").getAsJsonArray()) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** Keeps the appeal, with the uploaded photos and files that its "picIds" and "fileIds" name. */
    private static JsonObject publish(StandInServer server, String user, JsonObject params) {
        if (user == null || !params.has("name") || !params.has("details") || !params.has("poiName")) {
            throw new IllegalArgumentException("name, details and place are needed");
        }
        JsonObject appeal = params.deepCopy();
        appeal.addProperty("id", UUID.randomUUID().toString());
        appeal.addProperty("userId", user);
        appeal.addProperty("status", 0);
        appeal.addProperty("statusCn", "待受理");
        appeal.addProperty("showStatus", 1);
        appeal.addProperty("showStatusCn", "受理中");
        long now = System.currentTimeMillis();
        appeal.addProperty("lastdate", now);
        appeal.addProperty("publishTime", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(now)));
        appeal.add("fileList", stored(server, params, "picIds"));
        appeal.add("attachmentList", stored(server, params, "fileIds"));
        appeal.remove("picIds");
        appeal.remove("fileIds");
        appeal.addProperty("showFlowInfo", false);
        server.get("appeals").getAsJsonArray().add(appeal);
        return appeal;
    }

    /** The uploaded files that the JSON list under the key names by "fileId". */
    private static JsonArray stored(StandInServer server, JsonObject params, String key) {
        JsonArray files = new JsonArray();
        JsonElement uploaded = server.get("uploaded-files");
        if (!params.has(key) || uploaded == null) {
            return files;
        }
        for (JsonElement wanted : JsonParser.parseString(params.get(key).getAsString()).getAsJsonArray()) {
            for (JsonElement element : uploaded.getAsJsonArray()) {
                JsonObject file = element.getAsJsonObject();
                if (file.get("fileId").equals(wanted.getAsJsonObject().get("fileId"))) {
                    JsonObject dto = new JsonObject();
                    dto.add("fileId", file.get("fileId"));
                    dto.addProperty("filePath", server.baseUrl() + "/files/" + file.get("fileId").getAsString());
                    dto.add("fileName", wanted.getAsJsonObject().get("fileName"));
                    files.add(dto);
                }
            }
        }
        return files;
    }

    /**
     * Appeals of the topic and shown status (where asked; status 0: any), the user's (where given) or with the
     * keyword, newest first, paged.
     */
    private static JsonArray list(StandInServer server, JsonObject params, String user, String keyword) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : server.get("appeals").getAsJsonArray()) {
            JsonObject appeal = element.getAsJsonObject();
            boolean topic = !params.has("topicId") || params.get("topicId").equals(appeal.get("topicId"));
            boolean mine = user == null || user.equals(appeal.get("userId").getAsString());
            boolean match = keyword == null || appeal.get("name").getAsString().contains(keyword)
                    || appeal.get("details").getAsString().contains(keyword);
            int status = params.has("showStatus") ? params.get("showStatus").getAsInt() : 0;
            if (topic && mine && match && (status == 0 || status == appeal.get("showStatus").getAsInt())) {
                rows.add(appeal);
            }
        }
        rows.sort((a, b) -> Long.compare(b.get("lastdate").getAsLong(), a.get("lastdate").getAsLong()));
        long after = params.has("lastdate") ? params.get("lastdate").getAsLong() : Long.MAX_VALUE;
        int size = params.has("pageSize") ? params.get("pageSize").getAsInt() : 10;
        JsonArray page = new JsonArray();
        for (JsonObject row : rows) {
            if (row.get("lastdate").getAsLong() < after && page.size() < size) {
                page.add(row);
            }
        }
        return page;
    }
}
