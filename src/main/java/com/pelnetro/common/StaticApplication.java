package com.pelnetro.common;

import android.app.Application;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's base Application: it holds the app configuration that the server gives at start and tells the
 * components of it through their init listeners.
 */
public class StaticApplication extends Application {
    public static final String KEY_AREA_SELECT = "KEY_AREA_SELECT";

    private static final List<OnApplicationInitListener> listeners = new ArrayList<>();
    private static JSONObject baseConfig = new JSONObject();
    private static String wechatAppId = "";

    public interface OnApplicationInitListener {
        /** The base configuration of the app (name, keys, map SDK). */
        void onBaseInit(JSONObject data);

        /** The third-party platform configurations, one object each with its "type". */
        void onThirdInit(JSONArray data);
    }

    public static void addOnApplicationInitListener(OnApplicationInitListener listener) {
        listeners.add(listener);
    }

    /**
     * Keeps the app configuration and hands it to every init listener.
     */
    protected static void onAppConfig(JSONObject base, JSONArray third) {
        baseConfig = base == null ? new JSONObject() : base;
        for (OnApplicationInitListener listener : new ArrayList<>(listeners)) {
            listener.onBaseInit(baseConfig);
            listener.onThirdInit(third);
        }
    }

    public static String getString(JSONObject data, String key, String defaultValue) {
        if (data == null || data.isNull(key)) {
            return defaultValue;
        }
        return data.optString(key, defaultValue);
    }

    public static String getAppKey(JSONObject data) {
        return getString(data, "appKey", "");
    }

    public static String getAppId(JSONObject data) {
        return getString(data, "appId", "");
    }

    public static String getAppId() {
        return getAppId(baseConfig);
    }

    public static String getAppName() {
        return getString(baseConfig, "appName", "");
    }

    public static String getCurMapSdkId() {
        return getString(baseConfig, "mapSdkId", "");
    }

    public static String getWechatAppId() {
        return wechatAppId;
    }

    public static void setWechatAppId(String appId) {
        wechatAppId = appId == null ? "" : appId;
    }
}
