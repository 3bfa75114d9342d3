package com.renlatix.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The sign SDK's settings of one certificate holder: the saved (encrypted) login password and the fingerprint
 * login. The single-certificate SDK keeps one set; the multi-certificate SDK one set per identity card number.
 */
public class AppConfig {
    private final SharedPreferences preferences;

    private AppConfig(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static AppConfig getInstance(Context context) {
        return new AppConfig(context, "renlatixConfig");
    }

    public static AppConfig getInstance(Context context, String idCard) {
        return new AppConfig(context, "renlatixConfig" + idCard);
    }

    public String getPasswordEncrypted() {
        return preferences.getString("passwordEncrypted", "");
    }

    public void setPasswordEncrypted(String passwordEncrypted) {
        preferences.edit().putString("passwordEncrypted", passwordEncrypted).commit();
    }

    public String getFingerprintsIdString() {
        return preferences.getString("fingerprintsIdString", "");
    }

    public void setFingerprintsIdString(String fingerprintsIdString) {
        preferences.edit().putString("fingerprintsIdString", fingerprintsIdString).commit();
    }

    public boolean isFingerprintsLoginOpen() {
        return preferences.getBoolean("fingerprintsLoginOpen", false);
    }

    public void setFingerprintsLoginOpen(boolean open) {
        preferences.edit().putBoolean("fingerprintsLoginOpen", open).commit();
    }
}
