package com.pelnetro.common.pageCache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The last answers of the server by the URL that gave them, so that a page shows at once, before its new data
 * arrive or when the server can't be reached.
 */
public class PageCache {
    private static PageCache instance;
    private final SharedPreferences prefs;

    private PageCache(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("page_cache", Context.MODE_PRIVATE);
    }

    public static synchronized PageCache get(Context context) {
        if (instance == null) {
            instance = new PageCache(context);
        }
        return instance;
    }

    /** @return the answer kept for the URL, or null */
    public String getString(String url) {
        return prefs.getString(url, null);
    }

    public void saveString(String url, String value) {
        prefs.edit().putString(url, value).apply();
    }

    /** Whether two answers are the same (both absent counts as the same). */
    public boolean equals(String answer, String kept) {
        return answer == null ? kept == null : answer.equals(kept);
    }
}
