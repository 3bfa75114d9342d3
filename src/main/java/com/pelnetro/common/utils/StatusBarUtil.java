package com.pelnetro.common.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;

/**
 * Status bar look: light mode has dark icons for a light bar, dark mode light icons for a dark bar.
 */
public class StatusBarUtil {

    public static void StatusBarLightMode(Activity activity) {
        StatusBarLightMode(activity, true);
    }

    /** @param transparent whether the bar shows the screen's own background through it */
    public static void StatusBarLightMode(Activity activity, boolean transparent) {
        setMode(activity, true, transparent);
    }

    public static void StatusBarDarkMode(Activity activity, boolean transparent) {
        setMode(activity, false, transparent);
    }

    private static void setMode(Activity activity, boolean light, boolean transparent) {
        Window window = activity.getWindow();
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        flags = light ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        decor.setSystemUiVisibility(flags);
        if (transparent && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }
}
