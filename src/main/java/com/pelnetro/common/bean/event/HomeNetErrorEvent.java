package com.pelnetro.common.bean.event;

/**
 * Posted on the event bus when a home component could not load its data: which instance, and whether it still has
 * cached data to show.
 */
public class HomeNetErrorEvent {
    private String instanceId;
    private boolean hasCache;

    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public boolean isHasCache() {
        return hasCache;
    }

    public void setHasCache(boolean hasCache) {
        this.hasCache = hasCache;
    }
}
