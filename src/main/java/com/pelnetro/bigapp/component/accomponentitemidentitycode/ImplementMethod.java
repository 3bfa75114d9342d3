/*
 * Opens the identity QR code screen when the router invokes startAction;
 * IdentityCodeActivity.startAction handles the launch and the task flag.
 */
package com.pelnetro.bigapp.component.accomponentitemidentitycode;

import android.content.Context;

import com.melverio.router.RouterCallback;
import com.pelnetro.bigapp.component.accomponentitemidentitycode.activity.IdentityCodeActivity;

public class ImplementMethod implements IntentBridge {

    @Override
    public void startAction(Context context, RouterCallback<Boolean> callback) {
        IdentityCodeActivity.startAction(context);
    }
}
