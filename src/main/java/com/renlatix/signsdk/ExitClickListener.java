/*
 * Exit button for the signing screen. If the user has drawn, it asks through Utils.promptDialog
 * whether to give up the signature, passing a FinishRunnable that finishes without a result.
 * Otherwise it sets result code 1 with an empty Intent and finishes at once.
 */
package com.renlatix.signsdk;

import android.content.Intent;
import android.view.View;

final class ExitClickListener implements View.OnClickListener {

    ExitClickListener(SignActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        if (activity.signView.getTouched())
        {
            Utils.promptDialog(activity, "是否放弃此次签名？", new FinishRunnable(this), null);
        }
        else
        {
            Intent intent = new Intent();
            activity.setResult(1, intent);
            activity.finish();
        }
    }

    final SignActivity activity;
}
