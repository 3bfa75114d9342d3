/*
 * Save button handler: resets the hint text, makes the verify layout visible and shows a progress
 * dialog. It then hands the remaining work to RemoveSignPointTask on a new thread, so the click
 * returns at once.
 */
package com.renlatix.signsdk;

import android.view.View;

final class SaveSignatureListener implements View.OnClickListener{
    final SignFileActivity activity;
    SaveSignatureListener(SignFileActivity activity) {
        this.activity = activity;
    }
    public final void onClick(View v) {
    	activity.moveHintText.setText("双击指定签名位置，将调用默认签名");
        if (activity.verifyLayout.getVisibility() == View.GONE) {
            activity.verifyLayout.setVisibility(View.VISIBLE);
        }
        activity.progressDialog.setMessage("保存签名中...");
        activity.progressDialog.show();
        new Thread(new RemoveSignPointTask(this)).start();
    }
}
