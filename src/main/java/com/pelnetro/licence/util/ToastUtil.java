package com.pelnetro.licence.util;

import android.text.TextUtils;
import android.widget.Toast;

import com.pelnetro.licence.DzzzApplication;

/**
 * Short and long toasts of the licence module, shown in the module's context.
 */
public class ToastUtil {
    public static void show(String message) {
        toast(message, Toast.LENGTH_SHORT);
    }

    public static void showShort(String message) {
        toast(message, Toast.LENGTH_SHORT);
    }

    public static void showToast(String message) {
        toast(message, Toast.LENGTH_SHORT);
    }

    public static void showTip(String message) {
        toast(message, Toast.LENGTH_SHORT);
    }

    public static void showMessage(String message) {
        toast(message, Toast.LENGTH_LONG);
    }

    public static void showLong(String message) {
        toast(message, Toast.LENGTH_LONG);
    }

    private static void toast(String message, int duration) {
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(DzzzApplication.getContext(), message, duration).show();
        }
    }
}
