package com.renlatix.signsdk;

import android.view.View;

/**
 * Submit button for SignFileActivity, with isMulti choosing the path. In multi mode, if
 * mSecSeal.getAllCount(2) is zero or less, it sets errorMessage and sends handler message 6.
 * Otherwise it returns code 0000, with signInfoArray as text, through Utils.backActivity. In
 * single mode it shows a progress dialog and starts a new thread that calls generate.
 */
final class SubmitClickListener implements android.view.View.OnClickListener {

    SubmitClickListener(SignFileActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        if (activity.isMulti)
        {
            if (activity.stampData.mSecSeal.getAllCount(2) <= 0)
            {
                activity.errorMessage = "请先手写签批";
                activity.handler.sendEmptyMessage(6);
            } else
            {
                activity.errorCode = "0000";
                activity.errorDesc = activity.signInfoArray.toString();
                Utils.backActivity(activity, activity.errorCode, activity.errorDesc, SignFileSDKInstance.MZT_RES);
            }
            return;
        } else
        {
            activity.progressDialog.setMessage("生成文件...");
            activity.progressDialog.show();
            (new Thread(new GenerateRunnable(this))).start();
            return;
        }
    }

    final SignFileActivity activity;
}
