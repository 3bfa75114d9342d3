/* Stand-in for the hybrid engine's device information that pages read: the screen's size and density. */
package com.melverio.engine.ui.browser.webview;

import android.content.Context;
import android.util.DisplayMetrics;

public class ESystemInfo {
    private static final ESystemInfo INSTANCE = new ESystemInfo();
    public int mWidthPixels;
    public int mHeightPixels;
    public float mDensity;

    public static ESystemInfo getIntence() {
        return INSTANCE;
    }

    public void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        mWidthPixels = metrics.widthPixels;
        mHeightPixels = metrics.heightPixels;
        mDensity = metrics.density;
    }
}
