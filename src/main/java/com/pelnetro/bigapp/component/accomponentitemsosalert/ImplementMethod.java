/*
 * Receives the calls routed through IntentBridge. The two start methods open the SOS index screen
 * and the emergency contact screen. The other three methods are empty.
 */
package com.pelnetro.bigapp.component.accomponentitemsosalert;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.melverio.router.RouterCallback;
import com.pelnetro.bigapp.component.accomponentitemsosalert.activity.EmergencyContactActivity;
import com.pelnetro.bigapp.component.accomponentitemsosalert.activity.SOSIndexActivity;

public class ImplementMethod {
    public void startAction(Context context) {
        // The cast requires an Activity context; any other Context type throws ClassCastException.
        SOSIndexActivity.startAction((Activity) context);
    }

    public void startEmergencyContactAction(Context context) {
        EmergencyContactActivity.startAction((Activity) context);

    }

    /**
     * The router passes the componentConfig argument here; IntentBridge keys the same argument as
     * "instanceId".
     */
    public void getView(Context context, RouterCallback<Fragment> callback, String componentConfig) {

    }

    public void updateData(Context context, String id) {

    }

    public void onReceiveConfigData(RouterCallback callback, String designData) {

    }
}
