package com.pelnetro.bigapp.component.accomponenttabbarcontainer;

import android.content.Context;
import android.content.Intent;

import com.melverio.router.RouterCallback;
import com.pelnetro.common.data.ComponentConfigLoader;

/**
 * 方法实现类
 */
public class ImplementMethod {
    /** The page design of the main container, with one child configuration per tab. */
    static String pageDesign;

    public void onReceiveConfigData(Context context, RouterCallback callBack, String componentConfig) {
        pageDesign = componentConfig;
        ComponentConfigLoader.handleAppConfig(componentConfig);
    }

    public void startMain(Context context, RouterCallback callBack) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }
}
