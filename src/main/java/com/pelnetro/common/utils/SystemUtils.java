package com.pelnetro.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.text.DecimalFormat;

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

    /** @return "wifi", "mobile" or "none" */
    public static String getNetConnectType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            return "none";
        }
        return network.getType() == ConnectivityManager.TYPE_WIFI ? "wifi" : "mobile";
    }

    /** A size in bytes as B, KB, MB or GB. */
    public static String formatFileSize(long size) {
        String[] units = {"B", "KB", "MB", "GB"};
        double value = size;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return unit == 0 ? size + "B" : new DecimalFormat("#.##").format(value) + units[unit];
    }

    /** Whether the app of the package is installed. */
    public static boolean checkPackInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0) != null;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Draws the input's cursor with the drawable. */
    public static void setTextCursor(EditText editText, int drawableRes) {
        if (Build.VERSION.SDK_INT >= 29) {
            editText.setTextCursorDrawable(drawableRes);
        }
    }
}
