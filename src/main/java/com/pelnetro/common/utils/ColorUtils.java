package com.pelnetro.common.utils;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;

/** Colour helpers. */
public class ColorUtils {

    /** Whether the colour resource is dark, so that light text and icons read on it. */
    public static boolean isDark(Context context, int colorRes) {
        int color = ContextCompat.getColor(context, colorRes);
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return luminance < 0.5;
    }
}
