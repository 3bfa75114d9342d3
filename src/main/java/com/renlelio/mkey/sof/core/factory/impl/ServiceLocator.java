package com.renlelio.mkey.sof.core.factory.impl;

import android.content.Context;

import com.renlelio.mkey.sof.core.factory.ServiceProvider;
import com.renlelio.mkey.sof.utils.DatabaseManager;

/**
 * The SDK's one service provider. getInstance(Context) gives it the app's context, which the
 * services that keep data (the database, the device's files) need; each service is made on first
 * use.
 */
public class ServiceLocator implements ServiceProvider {
    private static ServiceLocator instance;
    private Context context;
    private DatabaseManager databaseManager;

    public static synchronized ServiceLocator getInstance() {
        if (instance == null) {
            instance = new ServiceLocator();
        }
        return instance;
    }

    public static synchronized ServiceLocator getInstance(Context context) {
        ServiceLocator locator = getInstance();
        if (locator.context == null && context != null) {
            locator.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
        return locator;
    }

    @Override
    public synchronized DatabaseManager getDatabaseManager() {
        if (databaseManager == null) {
            databaseManager = new DatabaseManager(context);
        }
        return databaseManager;
    }
}
