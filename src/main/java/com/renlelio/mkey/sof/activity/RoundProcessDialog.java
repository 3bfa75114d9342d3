package com.renlelio.mkey.sof.activity;

import android.app.ProgressDialog;
import android.content.Context;

/** The progress dialog shown while a certificate request runs. */
public class RoundProcessDialog {
    private ProgressDialog dialog;

    public void showRoundProcessDialogloading(Context context) {
        dissmissProcessDialog(context);
        dialog = new ProgressDialog(context);
        dialog.setMessage("请稍候...");
        dialog.setCancelable(false);
        dialog.show();
    }

    public void dissmissProcessDialog(Context context) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
