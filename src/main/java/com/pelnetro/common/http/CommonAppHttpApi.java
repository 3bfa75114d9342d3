package com.pelnetro.common.http;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;

/**
 * What screens show while a request runs.
 */
public class CommonAppHttpApi {

    /** Shows a dialog that can't be cancelled, with a spinner and the given text. */
    public Dialog showProgressDialog(Activity activity, String message) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setMessage(message);
        dialog.setCancelable(false);
        dialog.show();
        return dialog;
    }
}
