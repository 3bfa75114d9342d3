/*
 * Stand-in for ImmersionBar (com.gyf.barlibrary), which no registry serves: draws the screen under a transparent
 * status bar, with dark or light status bar icons, and pads the given title bar by the status bar's height. Only
 * the members the app calls.
 */
package com.gyf.barlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;

public class ImmersionBar {
    private final Activity activity;
    private boolean darkFont;
    private View titleBar;

    private ImmersionBar(Activity activity) {
        this.activity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        return new ImmersionBar(activity);
    }

    public ImmersionBar statusBarDarkFont(boolean darkFont) {
        this.darkFont = darkFont;
        return this;
    }

    /** @param viewId the title bar's id, looked up in the given root */
    public ImmersionBar titleBar(int viewId, View root, boolean fitsStatusBar) {
        titleBar = root == null ? null : root.findViewById(viewId);
        return this;
    }

    public void init() {
        View decor = activity.getWindow().getDecorView();
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        decor.setSystemUiVisibility(darkFont ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags);
        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        if (titleBar != null) {
            int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            int height = id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
            titleBar.setPadding(titleBar.getPaddingLeft(), titleBar.getPaddingTop() + height,
                    titleBar.getPaddingRight(), titleBar.getPaddingBottom());
        }
    }
}
