package com.pelnetro.common.http;

import android.content.Context;

import com.pelnetro.common.StaticApplication;
import com.pelnetro.innochina.core.entity.params.base.BaseParams;

/**
 * The site's own values that requests carry: its area code is the setting {@code zwfw.siteAreaCode}, its site the
 * setting {@code zwfw.siteId}, its app id that of the app configuration.
 */
public class BaseParamsInits {
    private static final BaseParamsInits INSTANCE = new BaseParamsInits();

    public static BaseParamsInits getInstance(Context context) {
        return INSTANCE;
    }

    public static String getSiteAreaCode() {
        return System.getProperty("zwfw.siteAreaCode", "410100");
    }

    public void initParms(BaseParams params) {
        params.setSiteAreaCode(getSiteAreaCode());
        params.setSiteId(System.getProperty("zwfw.siteId", "1"));
        params.setAppId(StaticApplication.getAppId());
    }
}
