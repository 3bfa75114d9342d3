package com.melverio.router;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The registered components: component id to its bridge interface.
 */
public class ServiceProxyManager {
    private static final ServiceProxyManager INSTANCE = new ServiceProxyManager();
    private final Map<String, Class<?>> proxies = new LinkedHashMap<>();

    public static ServiceProxyManager getInstance() {
        return INSTANCE;
    }

    void add(String id, Class<?> bridge) {
        proxies.put(id, bridge);
    }

    /**
     * @return the bridge interface of the component, or null when no component has this id
     */
    public Class<?> getServiceProxy(String id) {
        return proxies.get(id);
    }

    public Map<String, Class<?>> getServiceProxies() {
        return proxies;
    }
}
