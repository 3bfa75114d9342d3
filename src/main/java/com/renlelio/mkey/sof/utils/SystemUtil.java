package com.renlelio.mkey.sof.utils;

import android.content.Context;

/**
 * What the manager hands the crypto device when it connects: the app's package, its data folder
 * (where the device keeps its files) and the device id.
 */
public class SystemUtil extends SystemInfoUtil {
    private final Context context;

    public SystemUtil(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public String getPackageName() {
        return context.getPackageName();
    }

    public String getFilePath() {
        return context.getFilesDir().getAbsolutePath();
    }

    public String getMKeyId() {
        return getIMEI();
    }
}
