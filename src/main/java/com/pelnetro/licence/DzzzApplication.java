package com.pelnetro.licence;

import android.content.Context;

import com.google.gson.Gson;
import com.pelnetro.licence.cache.CachConfigDataUtil;
import com.pelnetro.licence.callback.DzzzCallback;
import com.pelnetro.licence.di.AppComponent;

/**
 * Entry singleton of the licence module. The host's Application calls init; the host hands in its DzzzCallback
 * with setCallback.
 */
public final class DzzzApplication {
    private static DzzzApplication instance;
    private final Context context;
    private final AppComponent appComponent;
    private DzzzCallback callback;

    private DzzzApplication(Context context) {
        this.context = context;
        this.appComponent = new AppComponent(context);
    }

    public static synchronized void init(Context context) {
        instance = new DzzzApplication(context.getApplicationContext());
    }

    public static DzzzApplication getInstance() {
        return instance;
    }

    public static DzzzApplication getManager() {
        return instance;
    }

    public static Context getContext() {
        return instance.context;
    }

    public static AppComponent getAppComponent() {
        return instance.appComponent;
    }

    public CachConfigDataUtil getCacheUtil() {
        return appComponent.getDataManager();
    }

    public CachConfigDataUtil getCache() {
        return getCacheUtil();
    }

    public CachConfigDataUtil getUserManager() {
        return getCacheUtil();
    }

    public CachConfigDataUtil getSession() {
        return getCacheUtil();
    }

    public Gson getGson() {
        return appComponent.getGson();
    }

    public DzzzCallback getCallback() {
        return callback;
    }

    public void setCallback(DzzzCallback callback) {
        this.callback = callback;
    }
}
