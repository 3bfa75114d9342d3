package com.pelnetro.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.pelnetro.innochina.entity.dto.user.LoginResultDTO;

/**
 * The session of the signed-in user, kept in the app's preferences.
 */
public class AppSessionUtils {
    private static final String PREFS = "app_session";
    private static final String KEY_LOGIN_INFO = "loginInfo";
    private static final AppSessionUtils INSTANCE = new AppSessionUtils();

    public static AppSessionUtils getInstance() {
        return INSTANCE;
    }

    private SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void saveLoginInfo(Context context, LoginResultDTO loginInfo) {
        prefs(context).edit().putString(KEY_LOGIN_INFO, new Gson().toJson(loginInfo)).apply();
    }

    public void clearLoginInfo(Context context) {
        prefs(context).edit().remove(KEY_LOGIN_INFO).apply();
    }

    /** @return the signed-in user, or null when nobody is signed in */
    public LoginResultDTO getLoginInfo(Context context) {
        String json = prefs(context).getString(KEY_LOGIN_INFO, null);
        return json == null ? null : new Gson().fromJson(json, LoginResultDTO.class);
    }

    public boolean isLogin(Context context) {
        return getLoginInfo(context) != null;
    }
}
