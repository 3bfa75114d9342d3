/*
 * Stand-in endpoints of the snapshot back-end (part of the stand-in server, see StandInServer): the form's rules, the
 * topics, the site's areas, the published snapshots of a topic (filtered by keyword, area and time; newest first,
 * paged after "lastdate"), the signed-in user's own, publishing (kept with its uploaded photos, in review), a
 * snapshot's detail and flow, comments, praise, reports, the user's blacklist (whose authors the lists leave out) and
 * the wind-cloud board (most praised snapshots, the most active publishers of a month). The signed-in user comes in
 * the request's "userId" header. Seeded from snapshot-config.json, snapshot-topics.json, snapshot-areas.json,
 * snapshots.json and snapshot-blacklist.json.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

final class SnapshotEndpoints {
    private static final String V1 = "/tongplatform/business/snapshot/v1/";
    private static final String V3 = "/tongplatform/business/snapshot/v3/snapshot/";
    private static final String FLOW = "/tongplatform/business/snapshot/v2/snapshot-circulation-record/snapshot/";
    private static final String AREAS = "/tongplatform/common/generalconfig/v1/area-configs/";

    private SnapshotEndpoints() {
    }

    /** @return the answer's data, or null where no endpoint of this back-end has this path */
    static JsonElement route(StandInServer server, String method, String path, Map<String, String> query,
                             JsonElement body) {
        JsonObject params = body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        String user = query.get("userId");
        switch (path) {
            case V1 + "snapshot/config":
                return server.get("snapshot-config");
            case V1 + "snapshot-topic/list-top-level-topic":
                return server.get("snapshot-topics");
            case V3 + "list":
                return page(published(server, user, params), params);
            case V3 + "my-list":
                return page(mine(server, signedIn(user)), params);
            case V3 + "save":
                return save(server, signedIn(user), params);
            case V1 + "social/praise":
                return praise(server, signedIn(user), params, true);
            case V1 + "social/cancel-praise":
                return praise(server, signedIn(user), params, false);
            case V1 + "social-comment/save":
                return comment(server, signedIn(user), params);
            case V1 + "social-comment/list-social-comment":
                return comments(server, params);
            case V1 + "social-comment/count":
                return new JsonPrimitive(find(server, query.get("id")).getAsJsonArray("comments").size());
            case V1 + "snapshot-report/save":
                return report(server, signedIn(user), params);
            case V1 + "blacklist/list":
                return blacklist(server, signedIn(user));
            case V1 + "blacklist/add":
                return blacklistAdd(server, signedIn(user), text(params, "blackUserId"));
            case V1 + "blacklist/remove":
                return blacklistRemove(server, signedIn(user), text(params, "blackUserId"));
            case V1 + "snapshot/rank-popular":
                return page(popular(server, user), params);
            case V1 + "snapshot/rank-star":
                return page(stars(server, text(params, "year"), text(params, "month")), params);
            case V1 + "snapshot/rank-date":
                return rankDates(server);
            default:
                break;
        }
        if (path.startsWith(AREAS) && path.endsWith("/listAllSon")) {
            return area(server.get("snapshot-areas"), path.substring(AREAS.length(), path.length() - "/listAllSon".length()));
        } else if (path.startsWith(FLOW)) {
            JsonObject snapshot = find(server, path.substring(FLOW.length()));
            return snapshot == null ? null : snapshot.get("flow");
        } else if (path.startsWith(V3) && "GET".equals(method)) {
            JsonObject snapshot = find(server, path.substring(V3.length()));
            return snapshot == null ? null : detail(server, snapshot, user);
        }
        return null;
    }

    private static String signedIn(String user) {
        if (user == null || user.isEmpty()) {
            throw new IllegalArgumentException("not signed in");
        }
        return user;
    }

    private static String text(JsonObject params, String key) {
        return params.has(key) && !params.get(key).isJsonNull() ? params.get(key).getAsString() : "";
    }

    private static JsonArray records(StandInServer server, String name) {
        if (server.get(name) == null) {
            server.put(name, new JsonArray());
        }
        return server.get(name).getAsJsonArray();
    }

    private static JsonObject find(StandInServer server, String id) {
        for (JsonElement element : records(server, "snapshots")) {
            if (element.getAsJsonObject().get("id").getAsString().equals(id)) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** The area of the region code, with the areas below it. */
    private static JsonElement area(JsonElement node, String code) {
        JsonObject area = node.getAsJsonObject();
        if (area.getAsJsonObject("config").get("regionInfoId").getAsString().equals(code)) {
            return area;
        }
        if (area.has("children")) {
            for (JsonElement child : area.getAsJsonArray("children")) {
                JsonElement found = area(child, code);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static boolean blacklisted(StandInServer server, String user, String author) {
        for (JsonElement element : records(server, "snapshot-blacklist")) {
            JsonObject entry = element.getAsJsonObject();
            if (entry.get("userId").getAsString().equals(user) && entry.get("blackUserId").getAsString().equals(author)) {
                return true;
            }
        }
        return false;
    }

    /** A snapshot as a list row: without its comments and praises, with their counts and the user's praise. */
    private static JsonObject row(JsonObject snapshot, String user) {
        JsonObject row = snapshot.deepCopy();
        JsonArray praisedBy = row.getAsJsonArray("praisedBy");
        row.addProperty("praise", user != null && praisedBy.contains(new JsonPrimitive(user)));
        row.addProperty("praiseNum", praisedBy.size());
        row.addProperty("commentNum", row.getAsJsonArray("comments").size());
        row.remove("praisedBy");
        row.remove("comments");
        row.remove("flow");
        return row;
    }

    /** Published public snapshots of the topic that match the filters. */
    private static List<JsonObject> published(StandInServer server, String user, JsonObject params) {
        String keyword = text(params, "keyword");
        String area = text(params, "areaCode");
        long start = params.has("startTime") ? params.get("startTime").getAsLong() : Long.MIN_VALUE;
        long end = params.has("endTime") ? params.get("endTime").getAsLong() : Long.MAX_VALUE;
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : records(server, "snapshots")) {
            JsonObject snapshot = element.getAsJsonObject();
            long time = snapshot.get("lastdate").getAsLong();
            if (snapshot.get("status").getAsInt() == 3 && snapshot.get("isPublic").getAsInt() == 1
                    && (!params.has("topicId") || text(params, "topicId").equals(text(snapshot, "topicId")))
                    && (keyword.isEmpty() || text(snapshot, "details").contains(keyword))
                    && (area.isEmpty() || area.equals(text(snapshot, "areaCode")))
                    && time >= start && time < end
                    && (user == null || !blacklisted(server, user, text(snapshot, "userId")))) {
                rows.add(row(snapshot, user));
            }
        }
        return rows;
    }

    private static List<JsonObject> mine(StandInServer server, String user) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : records(server, "snapshots")) {
            if (text(element.getAsJsonObject(), "userId").equals(user)) {
                rows.add(row(element.getAsJsonObject(), user));
            }
        }
        return rows;
    }

    /** The rows after "lastdate", latest first, a page at a time; "lastdate" 0 asks for the first page. */
    private static JsonArray page(List<JsonObject> rows, JsonObject params) {
        if (params.has("lastdate") && params.get("lastdate").getAsLong() == 0) {
            params.remove("lastdate");
        }
        return ItemEndpoints.page(rows, params);
    }

    /** The detail as the user sees it: whether it is theirs, praised by them, its author on their blacklist. */
    private static JsonObject detail(StandInServer server, JsonObject snapshot, String user) {
        JsonObject detail = row(snapshot, user);
        boolean self = user != null && user.equals(text(snapshot, "userId"));
        detail.add("commentsNum", detail.remove("commentNum"));
        detail.addProperty("selfView", self);
        detail.addProperty("editable", self && snapshot.get("status").getAsInt() == 2);
        detail.addProperty("ifBlacklist", user != null && blacklisted(server, user, text(snapshot, "userId")));
        return detail;
    }

    private static String nickname(StandInServer server, String user) {
        for (JsonElement element : records(server, "users")) {
            if (text(element.getAsJsonObject(), "userId").equals(user)) {
                return text(element.getAsJsonObject(), "userName");
            }
        }
        return user;
    }

    private static String now(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
    }

    /** A new snapshot (in review, status 1), or the user's own one again, with its uploaded photos. */
    private static JsonObject save(StandInServer server, String user, JsonObject params) {
        if (text(params, "details").trim().isEmpty()) {
            throw new IllegalArgumentException("details are needed");
        }
        JsonObject snapshot = find(server, text(params, "id"));
        if (snapshot == null) {
            snapshot = new JsonObject();
            snapshot.addProperty("id", UUID.randomUUID().toString());
            snapshot.addProperty("userId", user);
            snapshot.addProperty("nickname", nickname(server, user));
            snapshot.add("praisedBy", new JsonArray());
            snapshot.add("comments", new JsonArray());
            records(server, "snapshots").add(snapshot);
        } else if (!text(snapshot, "userId").equals(user)) {
            throw new IllegalArgumentException("not the user's snapshot");
        }
        for (String key : new String[]{"details", "topicId", "topicName", "poiName", "address", "latitude", "longitude",
                "provinceName", "cityName", "districtName", "areaCode", "isPublic", "anonymous"}) {
            if (params.has(key)) {
                snapshot.add(key, params.get(key));
            }
        }
        snapshot.add("fileList", files(server, params.has("fileList") ? params.getAsJsonArray("fileList") : new JsonArray()));
        long time = System.currentTimeMillis();
        snapshot.addProperty("lastdate", time);
        snapshot.addProperty("publishTime", now(time));
        snapshot.addProperty("status", 1);
        snapshot.addProperty("statusCn", "审核中");
        snapshot.addProperty("governmentReply", 0);
        return snapshot;
    }

    /** The uploaded files that the list names by "fileId", with the address they are served at. */
    private static JsonArray files(StandInServer server, JsonArray wanted) {
        JsonArray files = new JsonArray();
        for (JsonElement element : wanted) {
            String id = text(element.getAsJsonObject(), "fileId");
            for (JsonElement uploaded : records(server, "uploaded-files")) {
                if (text(uploaded.getAsJsonObject(), "fileId").equals(id)) {
                    JsonObject file = new JsonObject();
                    file.addProperty("fileId", id);
                    file.addProperty("fileName", text(element.getAsJsonObject(), "fileName"));
                    file.addProperty("filePath", server.baseUrl() + "/files/" + id);
                    files.add(file);
                }
            }
        }
        if (files.size() != wanted.size()) {
            throw new IllegalArgumentException("a photo was not uploaded");
        }
        return files;
    }

    private static JsonObject snapshotOf(StandInServer server, JsonObject params) {
        JsonObject snapshot = find(server, text(params, "resourceId"));
        if (snapshot == null) {
            throw new IllegalArgumentException("no snapshot " + text(params, "resourceId"));
        }
        return snapshot;
    }

    /** The user praises the snapshot, or takes the praise back. @return the number of praises */
    private static JsonPrimitive praise(StandInServer server, String user, JsonObject params, boolean praise) {
        JsonArray praisedBy = snapshotOf(server, params).getAsJsonArray("praisedBy");
        praisedBy.remove(new JsonPrimitive(user));
        if (praise) {
            praisedBy.add(user);
        }
        return new JsonPrimitive(praisedBy.size());
    }

    private static JsonObject comment(StandInServer server, String user, JsonObject params) {
        if (text(params, "content").trim().isEmpty()) {
            throw new IllegalArgumentException("an empty comment");
        }
        JsonObject comment = new JsonObject();
        long time = System.currentTimeMillis();
        comment.addProperty("id", UUID.randomUUID().toString());
        comment.addProperty("userId", user);
        comment.addProperty("nickname", nickname(server, user));
        comment.addProperty("content", text(params, "content"));
        comment.addProperty("createTimeStr", now(time));
        comment.addProperty("lastdate", time);
        snapshotOf(server, params).getAsJsonArray("comments").add(comment);
        return comment;
    }

    /** A snapshot's comments, newest first, paged after "lastdate" (0: the first page). */
    private static JsonArray comments(StandInServer server, JsonObject params) {
        JsonObject snapshot = find(server, text(params, "id"));
        if (snapshot == null) {
            throw new IllegalArgumentException("no snapshot " + text(params, "id"));
        }
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement comment : snapshot.getAsJsonArray("comments")) {
            rows.add(comment.getAsJsonObject());
        }
        return page(rows, params);
    }

    private static JsonObject report(StandInServer server, String user, JsonObject params) {
        if (text(params, "reason").isEmpty()) {
            throw new IllegalArgumentException("a reason is needed");
        }
        snapshotOf(server, params);
        JsonObject report = params.deepCopy();
        report.addProperty("id", UUID.randomUUID().toString());
        report.addProperty("userId", user);
        records(server, "snapshot-reports").add(report);
        return report;
    }

    private static JsonArray blacklist(StandInServer server, String user) {
        JsonArray list = new JsonArray();
        for (JsonElement element : records(server, "snapshot-blacklist")) {
            if (text(element.getAsJsonObject(), "userId").equals(user)) {
                list.add(element);
            }
        }
        return list;
    }

    private static JsonObject blacklistAdd(StandInServer server, String user, String blackUser) {
        if (blackUser.isEmpty() || blackUser.equals(user)) {
            throw new IllegalArgumentException("no such user to blacklist");
        }
        blacklistRemove(server, user, blackUser);
        String nickname = blackUser;
        for (JsonElement element : records(server, "snapshots")) {
            if (text(element.getAsJsonObject(), "userId").equals(blackUser)) {
                nickname = text(element.getAsJsonObject(), "nickname");
            }
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("userId", user);
        entry.addProperty("blackUserId", blackUser);
        entry.addProperty("nickname", nickname);
        records(server, "snapshot-blacklist").add(entry);
        return entry;
    }

    private static JsonPrimitive blacklistRemove(StandInServer server, String user, String blackUser) {
        JsonArray list = records(server, "snapshot-blacklist");
        for (int i = list.size() - 1; i >= 0; i--) {
            JsonObject entry = list.get(i).getAsJsonObject();
            if (text(entry, "userId").equals(user) && text(entry, "blackUserId").equals(blackUser)) {
                list.remove(i);
            }
        }
        return new JsonPrimitive(true);
    }

    /** The published snapshots by praise, most first, numbered. */
    private static List<JsonObject> popular(StandInServer server, String user) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : records(server, "snapshots")) {
            if (element.getAsJsonObject().get("status").getAsInt() == 3) {
                rows.add(row(element.getAsJsonObject(), user));
            }
        }
        rows.sort((a, b) -> Integer.compare(b.get("praiseNum").getAsInt(), a.get("praiseNum").getAsInt()));
        return ranked(rows);
    }

    /** The users by the number of snapshots they published in the month, most first, numbered. */
    private static List<JsonObject> stars(StandInServer server, String year, String month) {
        String prefix = String.format(Locale.CHINA, "%s-%02d", year, Integer.parseInt(month));
        Map<String, JsonObject> byUser = new LinkedHashMap<>();
        for (JsonElement element : records(server, "snapshots")) {
            JsonObject snapshot = element.getAsJsonObject();
            if (snapshot.get("status").getAsInt() == 3 && text(snapshot, "publishTime").startsWith(prefix)) {
                JsonObject star = byUser.computeIfAbsent(text(snapshot, "userId"), id -> {
                    JsonObject row = new JsonObject();
                    row.addProperty("userId", id);
                    row.addProperty("nickname", text(snapshot, "nickname"));
                    row.addProperty("count", 0);
                    return row;
                });
                star.addProperty("count", star.get("count").getAsInt() + 1);
            }
        }
        List<JsonObject> rows = new ArrayList<>(byUser.values());
        rows.sort((a, b) -> Integer.compare(b.get("count").getAsInt(), a.get("count").getAsInt()));
        return ranked(rows);
    }

    /** Numbers the rows; their "lastdate" falls with the rank, so that the pages keep it. */
    private static List<JsonObject> ranked(List<JsonObject> rows) {
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).addProperty("rank", i + 1);
            rows.get(i).addProperty("lastdate", rows.size() - i);
        }
        return rows;
    }

    /** The months in which snapshots were published, newest first. */
    private static JsonArray rankDates(StandInServer server) {
        List<String> months = new ArrayList<>();
        for (JsonElement element : records(server, "snapshots")) {
            String time = text(element.getAsJsonObject(), "publishTime");
            if (element.getAsJsonObject().get("status").getAsInt() == 3 && !months.contains(time.substring(0, 7))) {
                months.add(time.substring(0, 7));
            }
        }
        months.sort((a, b) -> b.compareTo(a));
        JsonArray dates = new JsonArray();
        for (String month : months) {
            JsonObject date = new JsonObject();
            date.addProperty("year", month.substring(0, 4));
            date.addProperty("month", String.valueOf(Integer.parseInt(month.substring(5))));
            dates.add(date);
        }
        return dates;
    }
}
