package com.renlatix.fjcacertsdk.utils;

import android.content.Context;

/** Finds the SDK's resources by name in the host app; an empty type means a view id. */
public class ResourceUtils {

    public static int getDrawableId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type.isEmpty() ? "id" : type, context.getPackageName());
    }
}
