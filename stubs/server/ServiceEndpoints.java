/*
 * Stand-in endpoints of the services and news back-ends (part of the stand-in server, see StandInServer): the
 * service categories and services, the home services of each position in their saved order, the news columns, the
 * user's subscribed columns in their saved order, the articles of a column by page and each article by its id, and
 * the user's open matters by service URL (the to-do markers of the enterprise edition). Seeded from the data files
 * services.json, service-categories.json, index-services.json, news-columns.json, news-subscription.json,
 * articles.json and affairs-markers.json; what is saved replaces the held records.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

final class ServiceEndpoints {
    private static final String SERVICE = "/tongplatform/support/service/v1/";
    private static final String SUBSCRIPTION = "/tongplatform/business/content/v1/article-user-subscription/";

    private ServiceEndpoints() {
    }

    /** @return the answer's data, or null where no endpoint of these back-ends has this path */
    static JsonElement route(StandInServer server, String method, String path, Map<String, String> query,
                             JsonElement body) {
        JsonObject params = body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        if (path.equals(SERVICE + "service/list-index-service") || path.equals(SERVICE + "service/list-position-service")) {
            return indexServices(server, string(params, "positionId"), params.has("pageSize") ? params.get("pageSize").getAsInt() : 0);
        }
        if (path.equals("/tongplatform/business/government-enterprise/affairs/v1/index/marker")) {
            return server.get("affairs-markers");
        }
        if (path.equals(SERVICE + "service-category/list-service-category")) {
            return categories(server);
        }
        if (path.equals(SERVICE + "service/save-index-service")) {
            JsonObject saved = server.get("index-services").getAsJsonObject();
            saved.add(required(params, "positionId"), knownIds(server.get("services"), required(params, "id")));
            return new JsonPrimitive(true);
        }
        if (path.equals("/tongplatform/projects/zzhkg/v1/article/list-son-category")) {
            return byIds(server.get("news-columns"), server.get("news-subscription").getAsJsonArray());
        }
        if (path.startsWith(SUBSCRIPTION + "list-my-subscription/")) {
            return subscription(server);
        }
        if (path.equals(SUBSCRIPTION + "save")) {
            server.put("news-subscription", knownIds(server.get("news-columns"), required(params, "ids")));
            JsonObject answer = new JsonObject();
            answer.addProperty("content", true);
            return answer;
        }
        if (path.startsWith("/tongplatform/business/content/v1/article-recomm/")) {
            String id = path.substring(path.lastIndexOf('/') + 1);
            for (JsonElement article : server.get("articles").getAsJsonArray()) {
                if (article.getAsJsonObject().get("id").getAsString().equals(id)) {
                    return article;
                }
            }
            throw new IllegalArgumentException("no article " + id);
        }
        if (path.equals("/tongplatform/projects/zzhkg/v1/article/list")) {
            return articles(server, string(params, "id"), params.has("pageNum") ? params.get("pageNum").getAsInt() : 1,
                    params.has("pageSize") ? params.get("pageSize").getAsInt() : 20);
        }
        return null;
    }

    private static JsonArray indexServices(StandInServer server, String positionId, int pageSize) {
        JsonElement ids = server.get("index-services").getAsJsonObject().get(positionId == null ? "" : positionId);
        JsonArray services = ids == null ? new JsonArray() : byIds(server.get("services"), ids.getAsJsonArray());
        JsonArray page = new JsonArray();
        for (int i = 0; i < services.size() && (pageSize <= 0 || i < pageSize); i++) {
            page.add(services.get(i));
        }
        return page;
    }

    private static JsonArray categories(StandInServer server) {
        JsonArray categories = new JsonArray();
        for (JsonElement seeded : server.get("service-categories").getAsJsonArray()) {
            JsonObject category = seeded.getAsJsonObject().deepCopy();
            JsonArray services = new JsonArray();
            for (JsonElement service : server.get("services").getAsJsonArray()) {
                if (category.get("id").equals(service.getAsJsonObject().get("categoryId"))) {
                    services.add(service);
                }
            }
            category.add("serviceList", services);
            categories.add(category);
        }
        return categories;
    }

    private static JsonObject subscription(StandInServer server) {
        JsonArray mine = server.get("news-subscription").getAsJsonArray();
        JsonArray more = new JsonArray();
        for (JsonElement column : server.get("news-columns").getAsJsonArray()) {
            if (!mine.contains(column.getAsJsonObject().get("id"))) {
                more.add(column);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("mySubscription", byIds(server.get("news-columns"), mine));
        answer.add("moreSubscription", more);
        return answer;
    }

    private static JsonArray articles(StandInServer server, String columnId, int pageNum, int pageSize) {
        JsonArray page = new JsonArray();
        int index = 0;
        for (JsonElement article : server.get("articles").getAsJsonArray()) {
            if (article.getAsJsonObject().get("categoryId").getAsString().equals(columnId)) {
                if (index >= (pageNum - 1) * pageSize && index < pageNum * pageSize) {
                    page.add(article);
                }
                index++;
            }
        }
        return page;
    }

    /** The records with these ids, in the order of the ids. */
    private static JsonArray byIds(JsonElement records, JsonArray ids) {
        JsonArray found = new JsonArray();
        for (JsonElement id : ids) {
            for (JsonElement record : records.getAsJsonArray()) {
                if (id.equals(record.getAsJsonObject().get("id"))) {
                    found.add(record);
                }
            }
        }
        return found;
    }

    /** The comma-separated ids as an array; each must name one of the records. */
    private static JsonArray knownIds(JsonElement records, String commaSeparated) {
        Set<JsonElement> known = new HashSet<>();
        for (JsonElement record : records.getAsJsonArray()) {
            known.add(record.getAsJsonObject().get("id"));
        }
        JsonArray ids = new JsonArray();
        for (String id : commaSeparated.split(",")) {
            if (!known.contains(new JsonPrimitive(id.trim()))) {
                throw new IllegalArgumentException("unknown id " + id);
            }
            ids.add(id.trim());
        }
        return ids;
    }

    private static String string(JsonObject params, String key) {
        return params.has(key) && !params.get(key).isJsonNull() ? params.get(key).getAsString() : null;
    }

    private static String required(JsonObject params, String key) {
        String value = string(params, key);
        if (value == null || value.isEmpty()) {
            throw new IllegalArgumentException("missing " + key);
        }
        return value;
    }
}
