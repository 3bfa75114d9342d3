/*
 * Stand-in endpoints of the school phonebook, policy browsing and reservation back-ends (part of the stand-in
 * server, see StandInServer): the signed-in user's school identities and contact categories, the schools, the
 * phonebook groups of an identity with their members; the policies (searched by keyword, place of effect,
 * department and label, paged), their places and departments, labels, hot and prefix keywords, the industries and
 * their policies; the reservable items and the signed-in user's reservations. Seeded from my-contacts.json,
 * policy-browse.json and reservations.json; the user comes in the request's "userId" header.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class ContactPolicyEndpoints {
    private static final String BADGE = "/tongplatform/business/school-badge/v1/";
    private static final String POLICY = "/tongplatform/business/policy/v1/government-policy/";
    private static final String PROPERTY = "/tongplatform/business/policy/v1/government-property/";
    private static final String RESERVATION = "/tongplatform/business/reservation/v1/";

    private ContactPolicyEndpoints() {
    }

    /** @return the answer's data, or null where no endpoint of these back-ends has this path */
    static JsonElement route(StandInServer server, String method, String path, Map<String, String> query,
                             JsonElement body) {
        JsonObject params = body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        String user = query.get("userId");
        switch (path) {
            case BADGE + "user/new-list-user-type":
                return contacts(server, "identities").getAsJsonObject().get(signedIn(user));
            case BADGE + "area/list-school":
                return contacts(server, "schools");
            case BADGE + "address-book/my-contacts":
                return contacts(server, "categories");
            case BADGE + "address-book/search-group-list":
                return groups(server, params);
            case POLICY + "page-government-policy":
                return ItemEndpoints.page(policies(server, params, false), params);
            case POLICY + "page-government-policy-elite":
                return ItemEndpoints.page(policies(server, params, true), params);
            case POLICY + "default-tags":
                return policy(server, "defaultTags");
            case POLICY + "list-tag-group":
                return policy(server, "tagGroups");
            case POLICY + "list-hot-keywords":
                return policy(server, "hotKeywords");
            case POLICY + "listKeywordByPrefix":
                return keywords(server, text(params, "prefix"));
            case POLICY + "list-effect-range":
                return effectRanges(server);
            case POLICY + "list-policy-source-department":
                return departments(server, text(params, "parentDepartment"));
            case PROPERTY + "list-property-type":
                return policy(server, "propertyTypes");
            case PROPERTY + "page-government-list-seach":
                return ItemEndpoints.page(properties(server, params), params);
            case RESERVATION + "item/page":
                return ItemEndpoints.page(rows(server.get("reservations").getAsJsonObject().getAsJsonArray("items")),
                        params);
            case RESERVATION + "item/detail":
                return find(server, "items", query, "id", "appDepartmentId", "thirdAppId");
            case RESERVATION + "order/page-my":
                return ItemEndpoints.page(orders(server, signedIn(user)), params);
            case RESERVATION + "order/detail":
                query.put("userId", signedIn(user));
                return find(server, "orders", query, "id", "appDetailItemId", "userId");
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

    private static String text(JsonObject params, String key) {
        return params.has(key) && !params.get(key).isJsonNull() ? params.get(key).getAsString() : "";
    }

    private static JsonElement contacts(StandInServer server, String name) {
        return server.get("my-contacts").getAsJsonObject().get(name);
    }

    private static JsonElement policy(StandInServer server, String name) {
        return server.get("policy-browse").getAsJsonObject().get(name);
    }

    private static List<JsonObject> rows(JsonArray array) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement row : array) {
            rows.add(row.getAsJsonObject());
        }
        return rows;
    }

    /** The groups of an identity ("usertype") of a group type ("0": all), with the members whose name holds "name". */
    private static JsonArray groups(StandInServer server, JsonObject params) {
        String groupType = text(params, "groupType");
        String name = text(params, "name");
        JsonArray groups = new JsonArray();
        for (JsonObject group : rows(contacts(server, "groups").getAsJsonArray())) {
            if (!group.get("userType").getAsString().equals(text(params, "usertype"))
                    || !("0".equals(groupType) || group.get("groupType").getAsString().equals(groupType))) {
                continue;
            }
            JsonArray members = new JsonArray();
            for (JsonObject member : rows(group.getAsJsonArray("membersList"))) {
                if (member.get("userName").getAsString().contains(name)) {
                    members.add(member);
                }
            }
            JsonObject found = new JsonObject();
            found.add("orgName", group.get("orgName"));
            found.addProperty("membersCount", members.size());
            found.add("membersList", members);
            groups.add(found);
        }
        return groups;
    }

    /** The policies (elite: the starred ones) matching the keyword, place, departments and label given. */
    private static List<JsonObject> policies(StandInServer server, JsonObject params, boolean elite) {
        String keyword = text(params, "keyword");
        String firstDept = "查看全部".equals(text(params, "firstDept")) ? "" : text(params, "firstDept");
        String secondDept = "全部部门".equals(text(params, "secondDept")) ? "" : text(params, "secondDept");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject policy : rows(policy(server, "policies").getAsJsonArray())) {
            if ((!elite || policy.get("elite").getAsBoolean())
                    && (policy.get("title").getAsString().contains(keyword)
                    || policy.get("showContent").getAsString().contains(keyword))
                    && matches(policy, "effectRange", text(params, "effectRange"))
                    && matches(policy, "firstDept", firstDept) && matches(policy, "secondDept", secondDept)
                    && (text(params, "tagId").isEmpty() || hasTag(policy, text(params, "tagId")))) {
                rows.add(policy);
            }
        }
        return rows;
    }

    private static boolean matches(JsonObject row, String key, String value) {
        return value.isEmpty() || value.equals(row.get(key).getAsString());
    }

    private static boolean hasTag(JsonObject policy, String tagId) {
        for (JsonObject tag : rows(policy.getAsJsonArray("tagDTOList"))) {
            if (tag.get("id").getAsString().equals(tagId)) {
                return true;
            }
        }
        return false;
    }

    /** The hot keywords that hold the prefix. */
    private static JsonArray keywords(StandInServer server, String prefix) {
        JsonArray words = new JsonArray();
        for (JsonElement word : policy(server, "hotKeywords").getAsJsonArray()) {
            if (!prefix.isEmpty() && word.getAsString().contains(prefix)) {
                words.add(word);
            }
        }
        return words;
    }

    /** The places of effect of the policies, each once. */
    private static JsonArray effectRanges(StandInServer server) {
        JsonArray ranges = new JsonArray();
        for (JsonObject policy : rows(policy(server, "policies").getAsJsonArray())) {
            if (!ranges.contains(policy.get("effectRange"))) {
                ranges.add(policy.get("effectRange"));
            }
        }
        return ranges;
    }

    /** "查看全部" with "全部部门", then each department of the policies (of the place given) with those under it. */
    private static JsonArray departments(StandInServer server, String place) {
        Map<String, JsonArray> departments = new LinkedHashMap<>();
        departments.put("查看全部", new JsonArray());
        departments.get("查看全部").add("全部部门");
        for (JsonObject policy : rows(policy(server, "policies").getAsJsonArray())) {
            if (matches(policy, "effectRange", place)) {
                JsonArray seconds = departments.computeIfAbsent(policy.get("firstDept").getAsString(),
                        first -> new JsonArray());
                if (!seconds.contains(policy.get("secondDept"))) {
                    seconds.add(policy.get("secondDept"));
                }
            }
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonArray> department : departments.entrySet()) {
            JsonObject row = new JsonObject();
            row.addProperty("firstLevelName", department.getKey());
            row.add("secondLevelNameList", department.getValue());
            list.add(row);
        }
        return list;
    }

    /** The policies of an industry that hold the keyword. */
    private static List<JsonObject> properties(StandInServer server, JsonObject params) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject property : rows(policy(server, "properties").getAsJsonArray())) {
            if (matches(property, "propertyId", text(params, "propertyId"))
                    && property.get("title").getAsString().contains(text(params, "keyword"))) {
                rows.add(property);
            }
        }
        return rows;
    }

    private static List<JsonObject> orders(StandInServer server, String user) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject order : rows(server.get("reservations").getAsJsonObject().getAsJsonArray("orders"))) {
            if (order.get("userId").getAsString().equals(user)) {
                rows.add(order);
            }
        }
        return rows;
    }

    /** The record of a list whose fields equal the query's values of the keys (where the query gives them). */
    private static JsonObject find(StandInServer server, String list, Map<String, String> query, String... keys) {
        for (JsonObject row : rows(server.get("reservations").getAsJsonObject().getAsJsonArray(list))) {
            boolean same = true;
            for (String key : keys) {
                String value = query.get(key);
                same &= value == null || value.isEmpty() || new JsonPrimitive(value).equals(row.get(key));
            }
            if (same) {
                return row;
            }
        }
        throw new IllegalArgumentException("no such record in " + list);
    }
}
