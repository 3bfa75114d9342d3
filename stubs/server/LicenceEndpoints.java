/*
 * Stand-in endpoints of the e-licence back-end (part of the stand-in server, see StandInServer), under /licence/.
 * Requests are forms (or multipart forms) posted to /licence/{controller}/{action}; answers are the licence
 * gateway's envelope {"head": {"status", "message"}, "data"}, status "0" on success. A request must carry the token
 * of a user in licence_users.json: an unknown token, or one whose user is "expired", is answered with status "105".
 * It holds the holders' licences (licence_licenses.json), their repairs and the repairable catalog, the publicity
 * and inspection look-ups and the types they offer, the collected (applied-for) licences, the footprints and
 * authorisations, the QR codes made for licences and persons, the PC sign-ins a scanned QR code confirms, and the
 * materials: their types, the list, the seal certificate of the signer, the materials signed and the signatures
 * saved. Seeded from the licence_*.json files.
 */
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

final class LicenceEndpoints implements HttpHandler {
    static final String BASE = "/licence/";
    private static final Gson GSON = new Gson();
    private final StandInServer server;

    LicenceEndpoints(StandInServer server) {
        this.server = server;
    }

    /** A refusal of the gateway: the head's status and message. */
    static final class Refused extends RuntimeException {
        final String status;

        Refused(String status, String message) {
            super(message);
            this.status = status;
        }
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(BASE.length());
        Map<String, String> form = StandInServer.query(exchange.getRequestURI().getRawQuery());
        byte[] raw = read(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/form-data")) {
            for (Map.Entry<String, JsonElement> field : LocationEndpoints.form(type, raw).entrySet()) {
                form.put(field.getKey(), field.getValue().isJsonPrimitive() ? field.getValue().getAsString() : field.getValue().toString());
            }
        } else {
            form.putAll(StandInServer.query(new String(raw, StandardCharsets.UTF_8)));
        }
        JsonObject head = new JsonObject();
        JsonObject answer = new JsonObject();
        int status = 200;
        try {
            JsonElement data;
            synchronized (server) {
                data = route(path, form);
            }
            if (data == null) {
                status = 404;
                throw new Refused("404", "no such endpoint: " + path);
            }
            head.addProperty("status", "0");
            head.addProperty("message", "成功");
            answer.add("data", data);
        } catch (Refused e) {
            head.addProperty("status", e.status);
            head.addProperty("message", e.getMessage());
        }
        answer.add("head", head);
        byte[] bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** @return the answer's data, or null where no endpoint has this path */
    JsonElement route(String path, Map<String, String> form) {
        if (path.equals("qrLogin/confirm")) {
            return confirmLogin(form);
        }
        JsonObject user = user(form.get("token"));
        switch (path) {
            case "license/userLicenses":
                return filter("licence_licenses", "holderCode", user.get("userIdCard").getAsString());
            case "license/licenseList":
            case "license/licenseTotal":
                return total(filter("licence_licenses", "holderCode", form.getOrDefault("identityNo", "")), form);
            case "license/authLicenses":
                return total(filter("licence_licenses", "holderCode", form.getOrDefault("idCard", "")), form);
            case "repair/list":
                return page(filter("licence_repairs", "idCard", form.getOrDefault("idCard", "")), form);
            case "repair/detail":
                return one("licence_repairs", "id", form.get("id"), "未查询到补领记录");
            case "repair/catalog":
                return catalog(form);
            case "publicity/types":
                return publicTypes(form);
            case "publicity/list":
                return publicity(form);
            case "inspection/list":
                return inspection(form);
            case "collect/license":
                return collect(form);
            case "footprint/page":
            case "footprint/license":
            case "footprint/owner":
            case "footprint/location":
            case "footprint/district":
                return page(filter("licence_footprints", "licenseId", form.getOrDefault("licenseId", "")), form);
            case "authorize/detail":
            case "authorize/detailByType":
            case "authorize/zujinDetail":
                return one("licence_authorizations", "id", form.get("id"), "未查询到授权信息");
            case "qrCode/makeLicenseQrCode":
                return qrCode(user, "license", form.getOrDefault("licenseIds", ""));
            case "qrCode/makePersonQrCode":
                return qrCode(user, "person", user.get("userId").getAsString());
            case "qrCode/validateLicenseQrCode":
            case "qrCode/validatePersonQrCode":
                return one("licence_qr_codes", "qrCodeId", form.get("qrCodeId"), "二维码已失效");
            case "material/types":
                return server.get("licence_material_types");
            case "material/list":
                return page(filter("licence_materials", "userId", user.get("userId").getAsString()), form);
            case "material/detail":
                return one("licence_materials", "materialId", form.get("materialId"), "材料不存在");
            case "material/kaiTeSign":
                return sealCertificate(user);
            case "material/sign":
                return sign(user, form.get("materialId"));
            case "material/saveSignResult":
                return saveSignature(user, form);
            case "material/saveAndPushThirds":
                return add("licence_material_pushes", form);
            case "license/surface":
            case "license/companySurface":
                return surface(one("licence_licenses", "licenseId", form.get("licenseId"), "未查询到证照信息"));
            case "license/delete":
                return new JsonPrimitive(server.get("licence_licenses").getAsJsonArray()
                        .remove(one("licence_licenses", "licenseId", form.get("licenseId"), "未查询到证照信息")));
            case "license/hide":
                one("licence_licenses", "licenseId", form.get("licenseId"), "未查询到证照信息").addProperty("hidden", form.get("hide"));
                return new JsonPrimitive(form.get("hide"));
            default:
                return null;
        }
    }

    /** @return the signed-in user of the token; refuses an unknown or expired one with "105" */
    private JsonObject user(String token) {
        for (JsonElement element : server.get("licence_users").getAsJsonArray()) {
            JsonObject user = element.getAsJsonObject();
            if (user.get("token").getAsString().equals(token)) {
                if (user.has("expired") && user.get("expired").getAsBoolean()) {
                    break;
                }
                return user;
            }
        }
        throw new Refused("105", "授权已过期，请重新登录");
    }

    private JsonArray filter(String name, String field, String value) {
        JsonArray found = new JsonArray();
        for (JsonElement element : server.get(name).getAsJsonArray()) {
            JsonElement item = element.getAsJsonObject().get(field);
            if (item != null && item.getAsString().equals(value)) {
                found.add(element);
            }
        }
        return found;
    }

    private JsonObject one(String name, String field, String value, String missing) {
        JsonArray found = filter(name, field, String.valueOf(value));
        if (found.size() == 0) {
            throw new Refused("1", missing);
        }
        return found.get(0).getAsJsonObject();
    }

    /** The page "pageNum" (from 1) of "pageSize" items (10 by default). */
    private static JsonArray page(JsonArray items, Map<String, String> form) {
        int size = Integer.parseInt(form.getOrDefault("pageSize", "10"));
        int from = (Integer.parseInt(form.getOrDefault("pageNum", "1")) - 1) * size;
        JsonArray page = new JsonArray();
        for (int i = Math.max(from, 0); i < Math.min(from + size, items.size()); i++) {
            page.add(items.get(i));
        }
        return page;
    }

    /** A page of licences with their count; the licence type "licenseType" filters them where it is given. */
    private static JsonObject total(JsonArray licences, Map<String, String> form) {
        String type = form.get("licenseType");
        JsonArray kept = new JsonArray();
        for (JsonElement licence : licences) {
            if (type == null || type.isEmpty() || type.equals(licence.getAsJsonObject().get("licenseType").getAsString())) {
                kept.add(licence);
            }
        }
        JsonObject total = new JsonObject();
        total.addProperty("total", kept.size());
        total.add("list", "0".equals(form.get("isPage")) ? kept : page(kept, form));
        return total;
    }

    /** The repairable licence types of the area whose name holds the keyword, with the area's cities. */
    private JsonObject catalog(Map<String, String> form) {
        String keyword = form.getOrDefault("keyword", "");
        JsonArray list = new JsonArray();
        for (JsonElement element : filter("licence_catalog", "areaCode", form.getOrDefault("areaCode", ""))) {
            if (element.getAsJsonObject().get("licenseName").getAsString().contains(keyword)) {
                list.add(element);
            }
        }
        JsonObject catalog = new JsonObject();
        catalog.add("catalogList", list);
        catalog.addProperty("secondaryCity", "0");
        catalog.add("cityCodes", server.get("licence_cities"));
        return catalog;
    }

    /** The types of the look-up ("isInspection") for the applicant ("applicantType": "1" a person, else a company). */
    private JsonArray publicTypes(Map<String, String> form) {
        String applicant = "1".equals(form.get("applicantType")) ? "1" : "0";
        JsonArray types = new JsonArray();
        for (JsonElement type : filter("licence_public_types", "isInspection", form.getOrDefault("isInspection", "false"))) {
            if (type.getAsJsonObject().get("applicantType").getAsString().equals(applicant)) {
                types.add(type);
            }
        }
        return types;
    }

    /** The licences of a type ("key") from a source ("registId") whose holder's name holds the keyword. */
    private JsonArray publicity(Map<String, String> form) {
        String keyword = form.getOrDefault("keyword", "").trim();
        JsonArray found = new JsonArray();
        for (JsonElement element : filter("licence_licenses", "licenseTypeCode", form.getOrDefault("key", ""))) {
            JsonObject licence = element.getAsJsonObject();
            if (!keyword.isEmpty() && licence.get("holder").getAsString().contains(keyword)
                    && licence.get("datasourceId").getAsString().equals(form.getOrDefault("registId", ""))) {
                found.add(licence);
            }
        }
        if (found.size() == 0) {
            throw new Refused("1", "该公示的企业不存在");
        }
        return found;
    }

    /**
     * The licence of a type ("inputFlag") with the number ("key"); a personal one ("userCard" "1") only with its
     * holder's name ("userName").
     */
    private JsonArray inspection(Map<String, String> form) {
        JsonArray found = new JsonArray();
        for (JsonElement element : filter("licence_licenses", "licenseTypeCode", form.getOrDefault("inputFlag", ""))) {
            JsonObject licence = element.getAsJsonObject();
            if (licence.get("licenseNumber").getAsString().equals(form.getOrDefault("key", "").trim())
                    && (!"1".equals(form.get("userCard")) || licence.get("holder").getAsString().equals(form.getOrDefault("userName", "").trim()))) {
                found.add(licence);
            }
        }
        if (found.size() == 0) {
            throw new Refused("1", "未查询到该证照，请核对后重试");
        }
        return found;
    }

    /** A licence's face: its state and its fields as named items. */
    private static JsonObject surface(JsonObject licence) {
        JsonObject surface = new JsonObject();
        surface.addProperty("state", Integer.parseInt(licence.get("stateKey").getAsString()));
        surface.addProperty("isSpecialLicense", "0");
        surface.add("licenseName", licence.get("licenseName"));
        JsonArray items = new JsonArray();
        String[][] fields = {{"证照编号", "licenseNumber"}, {"持证主体", "holder"}, {"发证机关", "dept"},
                {"发证日期", "issueDate"}, {"有效期至", "validTimeEnd"}};
        for (String[] field : fields) {
            JsonObject item = new JsonObject();
            item.addProperty("name", field[0]);
            item.add("value", licence.get(field[1]));
            items.add(item);
        }
        surface.add("fixedSurface", items);
        surface.add("newSurface", new JsonArray());
        return surface;
    }

    private JsonObject add(String name, Map<String, String> form) {
        JsonObject record = GSON.toJsonTree(form).getAsJsonObject();
        record.remove("token");
        record.addProperty("id", UUID.randomUUID().toString());
        record.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        server.get(name).getAsJsonArray().add(record);
        return record;
    }

    /** Keeps the application for a licence of the catalog; the same holder can't apply twice for one. */
    private JsonElement collect(Map<String, String> form) {
        for (JsonElement element : filter("licence_collected", "catalogId", form.getOrDefault("catalogId", ""))) {
            if (element.getAsJsonObject().get("idCard").getAsString().equals(form.get("idCard"))) {
                throw new Refused("1", "该证照已领取");
            }
        }
        return new JsonPrimitive(add("licence_collected", form).get("id").getAsString());
    }

    private JsonObject qrCode(JsonObject user, String kind, String ids) {
        if (ids.isEmpty()) {
            throw new Refused("1", "请选择证照");
        }
        JsonObject code = new JsonObject();
        code.addProperty("qrCodeId", UUID.randomUUID().toString());
        code.addProperty("kind", kind);
        code.addProperty("ids", ids);
        code.addProperty("userId", user.get("userId").getAsString());
        code.addProperty("qrCodeContent", server.baseUrl() + BASE + "qrCode/validate?qrCodeId=" + code.get("qrCodeId").getAsString());
        server.get("licence_qr_codes").getAsJsonArray().add(code);
        return code;
    }

    /** The PC sign-in that the code of a scanned QR code stands for, confirmed by the user who scanned it. */
    private JsonElement confirmLogin(Map<String, String> form) {
        JsonObject user = user(form.get("token"));
        JsonObject login = one("licence_pc_logins", "code", form.get("code"), "二维码已失效");
        login.addProperty("userId", user.get("userId").getAsString());
        login.addProperty("confirmed", "1".equals(form.get("confirm")));
        return new JsonPrimitive(login.get("code").getAsString());
    }

    /** The seal and certificate number the signer's certificate is applied for with, made once per user. */
    private JsonObject sealCertificate(JsonObject user) {
        if (!user.has("kaiTeSign")) {
            user.addProperty("kaiTeSign", "SEAL-" + user.get("userId").getAsString());
            user.addProperty("kaiTeCertificate", UUID.randomUUID().toString().replace("-", ""));
            user.addProperty("date", new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date()));
        }
        JsonObject seal = new JsonObject();
        for (String field : new String[]{"kaiTeSign", "kaiTeCertificate", "date"}) {
            seal.add(field, user.get(field));
        }
        return seal;
    }

    /** Signs the user's material: marks it signed ("signStatus" "1") with the time. */
    private JsonObject sign(JsonObject user, String materialId) {
        JsonObject material = one("licence_materials", "materialId", materialId, "材料不存在");
        if (!material.get("userId").getAsString().equals(user.get("userId").getAsString())) {
            throw new Refused("1", "无权签署该材料");
        }
        material.addProperty("signStatus", "1");
        material.addProperty("signTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date()));
        return material;
    }

    /** Keeps a signature made on the device and marks its material signed. */
    private JsonObject saveSignature(JsonObject user, Map<String, String> form) {
        JsonObject material = sign(user, form.get("materialId"));
        material.addProperty("sealId", form.getOrDefault("sealId", ""));
        material.addProperty("signResult", form.getOrDefault("signResult", ""));
        add("licence_signatures", form);
        return material;
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        return bytes.toByteArray();
    }
}
