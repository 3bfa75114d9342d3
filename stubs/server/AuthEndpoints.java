/*
 * Stand-in endpoints of the user back-end (part of the stand-in server, see StandInServer): the personal
 * certification (recognition of the identity card photos that the upload endpoint keeps,
 * save and update, the signed-in user's detail and fail reasons), the enterprise certification (submit, detail) and
 * the user information (base and social information, changes of nickname, introduction, gender, photo and
 * addresses). The signed-in user comes in the request's "userId" header. Recognition answers the card fields that
 * idcards.json holds for a photo's SHA-256; auth-codes.json names the enterprise codes.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

final class AuthEndpoints {
    private static final String FILES = "/files/";
    private static final String AUTH = "/tongplatform/base/user-authentication/v1/";
    private static final String USER = "/tongplatform/base/user-info/v1/user/";
    private static final int NONE = 0;
    private static final int SUCCESS = 1;
    private static final int FAIL = 2;

    private AuthEndpoints() {
    }

    /** @return the answer's data, or null where no endpoint of this back-end has this path */
    static JsonElement route(StandInServer server, String method, String path, Map<String, String> query,
                             JsonElement body) {
        JsonObject params = body != null && body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        String user = query.get("userId");
        if (path.startsWith(AUTH + "auth-user-status/auth-fail_reasons/")) {
            return failReasons(server, signedIn(user));
        }
        switch (path) {
            case AUTH + "user-auth/idcard-identificate":
                return recognise(server, params);
            case AUTH + "user-auth/baidu-idcard":
                return saveAuth(server, signedIn(user), params, "PUT".equals(method));
            case AUTH + "user-auth/info":
                return orNull(records(server, "user-auths").get(signedIn(user)));
            case AUTH + "enterprise-auth":
                return saveEnterprise(server, signedIn(user), params);
            case AUTH + "enterprise-auth/by-user":
                return orNull(records(server, "enterprise-auths").get(signedIn(user)));
            case USER + "search-base-info":
            case "/user/getMySocialInfo":
                return userInfo(server, signedIn(user));
            case USER + "change-nickname":
                return changeUser(server, user, params, "nickName");
            case "/user/changeIntroduction":
                return changeUser(server, user, params, "introduction");
            case USER + "change-gender":
                return changeUser(server, user, params, "gender");
            case USER + "change-photo":
                return changeUser(server, user, params, "photo");
            case USER + "update-address-detail":
                return changeUser(server, user, params, "addressDetail");
            case USER + "change-register-site-name":
                return changeUser(server, user, params, "registerSiteName");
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

    private static JsonElement orNull(JsonElement record) {
        return record == null ? JsonNull.INSTANCE : record;
    }

    /** The records of one kind, by user id (made empty at first use). */
    private static JsonObject records(StandInServer server, String name) {
        JsonElement records = server.get(name);
        if (records == null) {
            records = new JsonObject();
            server.put(name, records);
        }
        return records.getAsJsonObject();
    }

    private static String sha256(byte[] content) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(content)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The seeded card that this uploaded photo (kept by the upload endpoint) shows, or null. */
    private static JsonObject card(StandInServer server, String fileId, String side) {
        JsonElement files = server.get("uploaded-files");
        String sha256 = null;
        for (JsonElement file : files == null ? new JsonArray() : files.getAsJsonArray()) {
            if (file.getAsJsonObject().get("fileId").getAsString().equals(fileId)) {
                sha256 = sha256(Base64.getDecoder().decode(file.getAsJsonObject().get("bytes").getAsString()));
            }
        }
        for (JsonElement card : server.get("idcards").getAsJsonArray()) {
            if (card.getAsJsonObject().get(side + "Sha256").getAsString().equals(sha256)) {
                return card.getAsJsonObject();
            }
        }
        return null;
    }

    /** The fields of both sides of the card: {"forntDTO", "backDTO"}; a side not recognised is refused. */
    private static JsonObject recognise(StandInServer server, JsonObject params) {
        JsonObject front = card(server, string(params, "cardFrontPic"), "front");
        if (front == null) {
            throw new StandInServer.Refused(101028, "身份证正面识别失败，请重新拍摄");
        }
        JsonObject back = card(server, string(params, "cardBackPic"), "back");
        if (back == null) {
            throw new StandInServer.Refused(101029, "身份证反面识别失败，请重新拍摄");
        }
        JsonObject answer = new JsonObject();
        answer.add("forntDTO", front.get("front"));
        answer.add("backDTO", back.get("back"));
        return answer;
    }

    private static String string(JsonObject params, String key) {
        return params.has(key) && !params.get(key).isJsonNull() ? params.get(key).getAsString() : null;
    }

    /**
     * Stores the user's certification (an update names the stored one). It succeeds where the name and number are
     * those on the front photo, else it fails with the reason.
     */
    private static JsonObject saveAuth(StandInServer server, String user, JsonObject params, boolean update) {
        JsonObject auths = records(server, "user-auths");
        JsonObject stored = auths.has(user) ? auths.getAsJsonObject(user) : null;
        if (update && (stored == null
                || !stored.get("authId").getAsString().equals(string(params, "userAuthenticationId")))) {
            throw new IllegalArgumentException("no such certification");
        }
        JsonObject auth = new JsonObject();
        auth.addProperty("authId", stored != null ? stored.get("authId").getAsString() : UUID.randomUUID().toString());
        for (String key : new String[]{"realName", "cardId", "nation", "cardFrontPic", "cardBackPic"}) {
            auth.add(key, params.get(key));
        }
        for (String side : new String[]{"Front", "Back"}) {
            String fileId = string(params, "card" + side + "Pic");
            auth.addProperty("card" + side + "PicUrl", fileId == null ? null : FILES + fileId);
        }
        auth.addProperty("cardStartStr", day(params, "cardStartYmd"));
        auth.addProperty("cardValidStr", day(params, "cardValidYmd"));
        JsonObject card = card(server, string(params, "cardFrontPic"), "front");
        JsonObject front = card == null ? null : card.getAsJsonObject("front");
        if (front != null && front.get("name").getAsString().equals(string(params, "realName"))
                && front.get("idCard").getAsString().equals(string(params, "cardId"))) {
            auth.addProperty("authStatus", SUCCESS);
        } else {
            auth.addProperty("authStatus", FAIL);
            auth.addProperty("failReason", "姓名或身份证号与证件照片不符");
        }
        auths.add(user, auth);
        JsonObject answer = new JsonObject();
        answer.add("authId", auth.get("authId"));
        return answer;
    }

    /** A time in milliseconds as yyyy-MM-dd; -1 is 永久. */
    private static String day(JsonObject params, String key) {
        if (!params.has(key)) {
            return null;
        }
        long time = params.get(key).getAsLong();
        return time == -1 ? "永久" : new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(time));
    }

    private static JsonArray failReasons(StandInServer server, String user) {
        JsonArray reasons = new JsonArray();
        JsonElement auth = records(server, "user-auths").get(user);
        if (auth != null && auth.getAsJsonObject().get("authStatus").getAsInt() == FAIL) {
            reasons.add(auth.getAsJsonObject().get("failReason"));
        }
        return reasons;
    }

    /** Stores the user's enterprise certification (one a user), named as the form's codes give it. */
    private static JsonObject saveEnterprise(StandInServer server, String user, JsonObject params) {
        JsonObject codes = server.get("auth-codes").getAsJsonObject();
        JsonObject auths = records(server, "enterprise-auths");
        JsonObject auth = new JsonObject();
        auth.addProperty("authId", auths.has(user) ? auths.getAsJsonObject(user).get("authId").getAsString()
                : UUID.randomUUID().toString());
        auth.add("enterName", params.get("name"));
        auth.add("orgId", params.get("orgId"));
        auth.add("nation", params.get("nation"));
        auth.add("corporationName", params.get("corporationName"));
        auth.add("corporationCardId", params.get("corporationCardId"));
        int orgType = params.has("orgType") ? params.get("orgType").getAsInt() : 0;
        auth.addProperty("orgType", orgType);
        auth.add("orgTypeCn", codes.getAsJsonArray("orgTypes").get(orgType));
        auth.add("corporationGenderCn", codes.getAsJsonObject("genders").get(
                params.has("corporationGender") ? params.get("corporationGender").getAsString() : "0"));
        auth.addProperty("authStatus", NONE);
        auths.add(user, auth);
        JsonObject answer = new JsonObject();
        answer.addProperty("content", true);
        return answer;
    }

    /** The user's information: the account's fields with the user's changes. */
    private static JsonObject userInfo(StandInServer server, String user) {
        JsonObject infos = records(server, "user-infos");
        if (!infos.has(user)) {
            for (JsonElement account : server.get("users").getAsJsonArray()) {
                if (account.getAsJsonObject().get("userId").getAsString().equals(user)) {
                    JsonObject info = account.getAsJsonObject().deepCopy();
                    info.remove("account");
                    info.add("nickName", info.get("userName"));
                    infos.add(user, info);
                }
            }
        }
        if (!infos.has(user)) {
            throw new IllegalArgumentException("no user " + user);
        }
        return infos.getAsJsonObject(user);
    }

    /** Changes one field of the user's information to the posted value. */
    private static JsonPrimitive changeUser(StandInServer server, String user, JsonObject params, String field) {
        String id = user != null && !user.isEmpty() ? user : string(params, "id");
        userInfo(server, signedIn(id)).add(field, params.get("value"));
        return new JsonPrimitive(true);
    }
}
