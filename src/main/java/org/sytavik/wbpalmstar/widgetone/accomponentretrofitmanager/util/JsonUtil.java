package org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.util;

import org.json.JSONObject;

import java.util.Map;

public class JsonUtil {

    /** The map as a JSON object; values become JSON values (strings, numbers, booleans, null). */
    public static JSONObject mapToJSON(Map<String, ?> map) {
        return new JSONObject(map);
    }
}
