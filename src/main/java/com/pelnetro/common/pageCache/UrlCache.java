package com.pelnetro.common.pageCache;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Which URLs' answers the lists keep in {@link PageCache}: all, but those set otherwise.
 */
public class UrlCache {
    private static final UrlCache INSTANCE = new UrlCache();
    private final Map<String, Boolean> needCache = new HashMap<>();

    public static UrlCache get(Context context) {
        return INSTANCE;
    }

    /**
     * @param time how long a kept answer holds, in ms (0: no limit); a kept answer is only shown until the new one
     *             arrives, so it holds as long as it is kept
     */
    public void setNeedCache(String url, boolean need, long time) {
        needCache.put(url, need);
    }

    /** A setting made for a server path holds for that path under any host. */
    public boolean isNeedCache(String url) {
        for (Map.Entry<String, Boolean> setting : needCache.entrySet()) {
            if (url != null && url.endsWith(setting.getKey())) {
                return setting.getValue();
            }
        }
        return true;
    }
}
