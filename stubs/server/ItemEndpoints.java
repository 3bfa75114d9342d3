/*
 * Stand-in endpoints of the personal service back-ends (part of the stand-in server, see StandInServer): a
 * person's social security (base information and the payment records of an insurance by year), the personal
 * identity code (a new code on each request, kept with its user and time), the talent certificate of the signed-in
 * user, the policy messages pushed to companies, and the recommended news of the home page. The signed-in user comes
 * in the request's "userId" header. Seeded from social-security.json, social-security-payments.json, talents.json,
 * policy-notify.json and recommend-news.json (with articles.json).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

final class ItemEndpoints {
    private static final String SOCIAL = "/tongplatform/common/third-party-extranet/v1/social-security/social/";

    private ItemEndpoints() {
    }

    /** @return the answer's data, or null where no endpoint of these back-ends has this path */
    static JsonElement route(StandInServer server, String method, String path, Map<String, String> query,
                             JsonElement body) {
        JsonObject params = body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        String user = query.get("userId");
        switch (path) {
            case SOCIAL + "query":
                return server.get("social-security").getAsJsonObject().get(signedIn(user));
            case SOCIAL + "list":
                return payments(server, signedIn(user), params);
            case "/tongplatform/base/user-info/v1/user-identity-code":
                return identityCode(server, signedIn(user));
            case "/tongplatform/business/rcgw/v1/talents/":
                return talent(server, signedIn(user));
            case "/tongplatform/business/policy/v1/government-policy/list-policy-notify-info":
                return policyMessages(server, params);
            case "/tongplatform/projects/zzhkg/v1/article/list-index-article":
                return recommendedNews(server);
            default:
                return null;
        }
    }

    private static String signedIn(String user) {
        if (user == null || user.isEmpty()) {
            throw new IllegalArgumentException("not signed in");
        }
        return user;
    }

    /** The user's payments of one insurance in one year, latest first, paged after "lastdate". */
    private static JsonArray payments(StandInServer server, String user, JsonObject params) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement element : server.get("social-security-payments").getAsJsonArray()) {
            JsonObject row = element.getAsJsonObject();
            if (row.get("userId").getAsString().equals(user) && same(row, params, "insCode")
                    && same(row, params, "year")) {
                rows.add(row);
            }
        }
        return page(rows, params);
    }

    private static boolean same(JsonObject row, JsonObject params, String key) {
        return !params.has(key) || params.get(key).getAsString().equals(row.get(key).getAsString());
    }

    /** Rows sorted by "lastdate", latest first: those after the given "lastdate", at most "pageSize" of them. */
    static JsonArray page(List<JsonObject> rows, JsonObject params) {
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

    /** A new code for the user, kept with the time it was given. */
    private static JsonObject identityCode(StandInServer server, String user) {
        JsonObject code = new JsonObject();
        code.addProperty("content", "IDC:" + user + ":" + UUID.randomUUID());
        code.addProperty("userId", user);
        code.addProperty("createTime", System.currentTimeMillis());
        JsonElement given = server.get("identity-codes");
        JsonArray codes = given == null ? new JsonArray() : given.getAsJsonArray();
        codes.add(code);
        server.put("identity-codes", codes);
        return code;
    }

    private static JsonObject talent(StandInServer server, String user) {
        for (JsonElement talent : server.get("talents").getAsJsonArray()) {
            if (talent.getAsJsonObject().get("userId").getAsString().equals(user)) {
                return talent.getAsJsonObject();
            }
        }
        throw new IllegalArgumentException("no talent certificate for " + user);
    }

    /** The messages, latest first, each with its day; the first of a day shows the day above it. */
    private static JsonArray policyMessages(StandInServer server, JsonObject params) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement message : server.get("policy-notify").getAsJsonArray()) {
            rows.add(message.getAsJsonObject().deepCopy());
        }
        rows.sort((a, b) -> Long.compare(b.get("lastdate").getAsLong(), a.get("lastdate").getAsLong()));
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String previous = null;
        for (JsonObject row : rows) {
            String date = day.format(new Date(row.get("lastdate").getAsLong()));
            row.addProperty("dateDesc", date);
            row.addProperty("showDateDesc", !date.equals(previous));
            previous = date;
        }
        return page(rows, params);
    }

    /** The recommended columns, each with its articles. */
    private static JsonArray recommendedNews(StandInServer server) {
        JsonArray columns = new JsonArray();
        for (JsonElement element : server.get("recommend-news").getAsJsonArray()) {
            JsonObject column = element.getAsJsonObject().deepCopy();
            JsonArray articles = new JsonArray();
            for (JsonElement article : server.get("articles").getAsJsonArray()) {
                if (article.getAsJsonObject().get("categoryId").getAsString().equals(column.get("id").getAsString())
                        && articles.size() < column.get("count").getAsInt()) {
                    articles.add(article);
                }
            }
            column.add("articleList", articles);
            columns.add(column);
        }
        return columns;
    }
}
