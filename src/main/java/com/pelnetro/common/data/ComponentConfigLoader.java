package com.pelnetro.common.data;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelnetro.common.moudlemanage.ModuleManager;
import com.pelnetro.common.utils.GsonUtil;

/**
 * Keeps a component's configuration from the page design, with that of the instances it holds, under their
 * instance ids.
 */
public class ComponentConfigLoader {

    public static void handleAppConfig(String componentConfig) {
        if (componentConfig == null || componentConfig.isEmpty()) {
            return;
        }
        keep(GsonUtil.getJsonObject(componentConfig));
    }

    private static void keep(JsonObject config) {
        if (config.has("instanceId")) {
            ModuleManager.setConfigStr(config.get("instanceId").getAsString(), config.toString());
        }
        if (config.has("children") && config.get("children").isJsonArray()) {
            for (JsonElement child : config.getAsJsonArray("children")) {
                keep(child.getAsJsonObject());
            }
        }
    }
}
