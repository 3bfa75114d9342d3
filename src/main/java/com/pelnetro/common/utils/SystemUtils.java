package com.pelnetro.common.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SystemUtils {

    public static int dip2px(Context context, float dp) {
        return dip(context, dp);
    }

    /** dp to pixels. */
    public static int dip(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static void hideSoftInput(Activity activity, int flags) {
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            InputMethodManager input = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            input.hideSoftInputFromWindow(focus.getWindowToken(), flags);
        }
    }

    public static void showSoftInput(Context context, View view, int flags) {
        view.requestFocus();
        InputMethodManager input = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        input.showSoftInput(view, flags);
    }
}
