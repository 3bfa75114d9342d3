package com.pelnetro.licence.util;

import android.content.Context;

/**
 * Converts density-independent sizes to pixels.
 */
public class DensityUtil {
    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
