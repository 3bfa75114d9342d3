package com.pelnetro.common.moudlemanage;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.HashMap;
import java.util.Map;

/**
 * The instances of the page design: each one's configuration (as the page design gives it, and as its component
 * reads it) and the one fragment that shows it.
 */
public class ModuleManager {
    public static final String KEY_INSTANCE_ID = "instanceId";
    private static final Map<String, String> configStrs = new HashMap<>();
    private static final Map<String, Object> configs = new HashMap<>();
    private static final Map<String, Fragment> modules = new HashMap<>();

    public static void setConfigStr(String instanceId, String config) {
        configStrs.put(instanceId, config);
    }

    /** @return the instance's configuration as the page design gives it, or null */
    public static String getConfigStr(String instanceId) {
        return configStrs.get(instanceId);
    }

    public static void setConfig(String instanceId, Object config) {
        configs.put(instanceId, config);
    }

    public static Object getConfig(String instanceId) {
        return configs.get(instanceId);
    }

    /** @return the fragment of the instance, made at the first call with the instance id as its argument */
    @SuppressWarnings("unchecked")
    public static synchronized <T extends Fragment> T getModule(String instanceId, Class<T> type) {
        Fragment module = modules.get(instanceId);
        if (!type.isInstance(module)) {
            try {
                module = type.newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot make " + type, e);
            }
            Bundle arguments = new Bundle();
            arguments.putString(KEY_INSTANCE_ID, instanceId);
            arguments.putString("id", instanceId);
            module.setArguments(arguments);
            modules.put(instanceId, module);
        }
        return (T) module;
    }
}
