package com.pelnetro.licence.base;

import com.pelnetro.licence.callback.DzzzCallback;

import java.util.HashMap;
import java.util.Map;

/**
 * The callbacks a host registers under a key (such as "select_license") for the result of a screen it opens.
 */
public final class ResultBus {
    private static final ResultBus INSTANCE = new ResultBus();
    private final Map<String, DzzzCallback> callbacks = new HashMap<>();

    public static ResultBus getInstance() {
        return INSTANCE;
    }

    public synchronized void put(String key, DzzzCallback callback) {
        callbacks.put(key, callback);
    }

    public synchronized DzzzCallback get(String key) {
        return callbacks.get(key);
    }

    public synchronized void remove(String key) {
        callbacks.remove(key);
    }
}
