/*
 * Router-side implementation of IntentBridge: startAction opens the company message list screen,
 * onReceiveConfigData hands component configuration to ComponentConfigLoader, and getView and
 * updateData do nothing.
 */
package com.pelnetro.bigapp.component.accomponentitempolicypush;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.melverio.router.RouterCallback;
import com.pelnetro.bigapp.component.accomponentitempolicypush.view.CompanyMessageListActivity;
import com.pelnetro.common.data.ComponentConfigLoader;

public class ImplementMethod {



    public void getView(Context context, RouterCallback<Fragment> callback, String instanceId) {

    }


    public void updateData(String instanceId) {

    }


    /**
     * The callback is stored under the activity's class name before launch so the started screen
     * can look it up. From an Activity the screen starts for result with request code 100; any
     * other Context needs FLAG_ACTIVITY_NEW_TASK, because it has no task of its own to start into.
     */
    public void startAction(RouterCallback callback, Context context) {
        Intent intent = new Intent(context, CompanyMessageListActivity.class);
        CompanyMessageListActivity.addRouterCallback(CompanyMessageListActivity.class.getName(), callback);
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 100);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    public void onReceiveConfigData(RouterCallback callback, String componentConfig) {
        Log.d("ACComponentIndexTab", "onReceiveConfigData componentConfig: " + componentConfig);
        ComponentConfigLoader.handleAppConfig(componentConfig);
    }


}
