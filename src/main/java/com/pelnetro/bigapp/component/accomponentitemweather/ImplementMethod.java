/*
 * Router implementation behind IntentBridge. getView builds a WeatherFragment and reports through
 * the callback: code 0 with the fragment on success, or code 1 with the exception message if
 * construction throws.
 */
package com.pelnetro.bigapp.component.accomponentitemweather;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;

import com.melverio.router.RouterCallback;
import com.pelnetro.bigapp.component.accomponentitemweather.view.WeatherFragment;

public class ImplementMethod {

    public void getView(Context context, RouterCallback<Fragment> callback, String componentConfig){
        RouterCallback.Result<Fragment> result;
        try {
            WeatherFragment weatherFragment = new WeatherFragment();
            result = new RouterCallback.Result<>(0, null, weatherFragment);
        } catch (Exception e) {
            e.printStackTrace();
            result = new RouterCallback.Result<>(1, e.getMessage(), null);
        }
        // Called exactly once, whichever branch ran.
        callback.callback(result);
    }

    public void onReceiveConfigData(Context context, RouterCallback<View> callback, String componentConfig) {
    }

    public void updateData(String componentConfig) {
    }
}
