package com.pelnetro.common.utils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.lang.reflect.Type;

/**
 * JSON to objects and back with one shared Gson.
 */
public class GsonUtil {
    private static final Gson GSON = new Gson();

    public static <T> T jsonToBean(String json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    public static <T> T jsonToBean(JsonElement json, Class<T> type) {
        return GSON.fromJson(json, type);
    }

    /** For generic types, e.g. {@code new TypeToken<List<X>>(){}.getType()}. */
    public static <T> T jsonToBean(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static String getJsonStr(Object object) {
        return object instanceof JsonElement ? object.toString() : GSON.toJson(object);
    }

    public static JsonObject objectToJSON(Object object) {
        return object instanceof JsonObject ? (JsonObject) object : GSON.toJsonTree(object).getAsJsonObject();
    }

    /** @return the object the text holds; an empty object for empty text */
    public static JsonObject getJsonObject(String json) {
        return StringUtil.isEmpty(json) ? new JsonObject() : JsonParser.parseString(json).getAsJsonObject();
    }

    /** @return the array the text holds; an empty array for empty text */
    public static JsonArray getJsonArray(String json) {
        return StringUtil.isEmpty(json) ? new JsonArray() : JsonParser.parseString(json).getAsJsonArray();
    }
}
