/*
 * Stand-in endpoints of the certificate SDK's service (/bjcySdk/, part of the stand-in server, see StandInServer):
 * the check of a certificate holder (on the business's white list, bjcy-whitelist.json, or vouched for by the
 * business's signature and certificate), the certificate application it records (answering its id and the holder's
 * organisation and unit) and the serial number and validity of the certificate issued for it (the mobile key's CA
 * issues it). Answers are the SDK's result object ({"code": "0000", "info": ...}).
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;

final class BjcyEndpoints {
    private static final String BASE = "/bjcySdk/";

    private BjcyEndpoints() {
    }

    /** @return the answer's data, or null where no endpoint of this service has this path */
    static JsonElement route(StandInServer server, String method, String path, Map<String, String> query,
                             JsonElement body) {
        if (!path.startsWith(BASE)) {
            return null;
        }
        JsonObject params = body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        switch (path.substring(BASE.length())) {
            case "checkUser":
                return listed(server, params) != null ? answer("0000", "校验成功") : answer("0002", "用户不在白名单中");
            case "checkUserByPki":
                return vouched(params) ? answer("0000", "校验成功") : answer("0002", "缺少签名或证书");
            case "applyCert":
                JsonObject holder = listed(server, params);
                return holder == null ? refused("用户不在白名单中") : apply(server, params, holder);
            case "applyCertByPki":
            case "applyCertByPkiNo":
                return vouched(params) ? apply(server, params, params) : refused("缺少签名或证书");
            case "applyCertXr":
                return issued(server, params);
            default:
                return null;
        }
    }

    /** The white list's entry of the person (name, card number and phone), or null. */
    private static JsonObject listed(StandInServer server, JsonObject params) {
        for (JsonElement element : server.get("bjcy-whitelist").getAsJsonArray()) {
            JsonObject entry = element.getAsJsonObject();
            if (same(entry, params, "name") && same(entry, params, "idCard") && same(entry, params, "mobile")) {
                return entry;
            }
        }
        return null;
    }

    /** A request that the business vouches for carries the person, its signature and its certificate. */
    private static boolean vouched(JsonObject params) {
        for (String key : new String[] {"name", "idCard", "mobile", "sign", "cert"}) {
            if (text(params, key).isEmpty()) {
                return false;
            }
        }
        return true;
    }

    private static JsonObject apply(StandInServer server, JsonObject params, JsonObject holder) {
        JsonObject application = new JsonObject();
        application.addProperty("id", UUID.randomUUID().toString().replace("-", ""));
        for (String key : new String[] {"name", "idCard", "mobile", "device"}) {
            application.addProperty(key, text(params, key));
        }
        application.addProperty("status", "applying");
        applications(server).add(application);
        JsonObject answer = answer("0000", application.get("id").getAsString());
        answer.addProperty("org", text(holder, "org"));
        answer.addProperty("unit", text(holder, "unit"));
        return answer;
    }

    /** Records the issued certificate's serial number and validity on its application. */
    private static JsonObject issued(StandInServer server, JsonObject params) {
        for (JsonElement element : applications(server)) {
            JsonObject application = element.getAsJsonObject();
            if (same(application, params, "id")) {
                for (String key : new String[] {"certSn", "beginTime", "endTime"}) {
                    application.addProperty(key, text(params, key));
                }
                application.addProperty("status", "issued");
                return answer("0000", "状态修改成功");
            }
        }
        return answer("0003", "申请记录不存在");
    }

    private static JsonArray applications(StandInServer server) {
        if (server.get("bjcy-applications") == null) {
            server.put("bjcy-applications", new JsonArray());
        }
        return server.get("bjcy-applications").getAsJsonArray();
    }

    private static boolean same(JsonObject record, JsonObject params, String key) {
        return !text(params, key).isEmpty() && text(params, key).equals(text(record, key));
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** An application refused: like every answer to an application, it names the holder's organisation and unit. */
    private static JsonObject refused(String info) {
        JsonObject answer = answer("0002", info);
        answer.addProperty("org", "");
        answer.addProperty("unit", "");
        return answer;
    }

    private static JsonObject answer(String code, String info) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", code);
        answer.addProperty("info", info);
        return answer;
    }
}
