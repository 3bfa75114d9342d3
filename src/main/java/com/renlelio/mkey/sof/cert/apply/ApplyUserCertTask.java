package com.renlelio.mkey.sof.cert.apply;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.UUID;

/**
 * The device identity and the digests the certificate flows use: the PIN and the container name
 * are digests made on the device (the key manager's hashData).
 */
public class ApplyUserCertTask {
    private static ApplyUserCertTask instance;
    private final Context context;

    private ApplyUserCertTask(Context context) {
        this.context = context;
    }

    public static synchronized ApplyUserCertTask getInstance(Context context) {
        if (instance == null) {
            instance = new ApplyUserCertTask(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
        return instance;
    }

    public static String hashPin(String pin, Long handle) {
        return MKeyManager.hashData(pin, handle);
    }

    public static String hashData(String src, Long handle) {
        return MKeyManager.hashData(src, handle);
    }

    public String getDeviceId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** A random id made once and kept in the app's preferences. */
    public UUID getUuid() {
        SharedPreferences preferences = context.getSharedPreferences("device", Context.MODE_PRIVATE);
        String id = preferences.getString("uuid", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            preferences.edit().putString("uuid", id).apply();
        }
        return UUID.fromString(id);
    }
}
