/*
 * Holds the bodies that IntentBridge routes to by naming this class as its implementation.
 * onReceiveConfigData hands the config string to ComponentConfigLoader. startAction opens the
 * social security type screen only after the login component reports a logged-in user.
 */
package com.pelnetro.bigapp.component.accomponentitemsocialsecurity;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.pelnetro.bigapp.component.accomponentitemsocialsecurity.view.SocialSecurityTypeActivity;
import com.pelnetro.common.data.ComponentConfigLoader;

/**
 * 方法实现类
 */
public class ImplementMethod {

    public void onReceiveConfigData(Context appContext, RouterCallback callBack,
                           String componentConfig) {
        ComponentConfigLoader.handleAppConfig(componentConfig);
    }

    public void startAction(final Context context, RouterCallback<Boolean> callBack) {
        // The login check goes through the router by URI, and the screen opens only inside the
        // callback and only when the returned data is true.
        ACRouter.getACRouter().getmClient().invoke(context,new ACUri("ACComponentLogin://method/login"), new RouterCallback<Boolean>() {
            @Override
            public void callback(Result<Boolean> result) {
                Boolean isLogin = result.getData();
                if (isLogin){
                    SocialSecurityTypeActivity.startAction(context);
                }
            }
        });
    }

    public void getView(Context context, RouterCallback<Fragment> callBack, String instanceId) {
        return;
    }
}
