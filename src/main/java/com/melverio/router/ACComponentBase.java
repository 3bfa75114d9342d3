package com.melverio.router;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;

/**
 * A component's Initializer: created at start from the component table, it registers the component's bridge.
 */
public abstract class ACComponentBase {
    private static final Map<Class<?>, String> IDS = new HashMap<>();

    /**
     * Records the id under which the component table names this Initializer class.
     */
    public static void setId(Class<? extends ACComponentBase> initializer, String id) {
        IDS.put(initializer, id);
    }

    public String getId(Class<? extends ACComponentBase> initializer) {
        return IDS.get(initializer);
    }

    public abstract void onCreate(Application application);
}
