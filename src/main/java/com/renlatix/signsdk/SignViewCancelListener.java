/*
 * The cancel button saves the signature-image config and closes the screen with result code 1 and
 * isFinishDoubleClick set to false.
 */
package com.renlatix.signsdk;

import android.content.Intent;
import android.view.View;

final class SignViewCancelListener implements View.OnClickListener {

    final SignViewActivity activity;

    SignViewCancelListener(SignViewActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        SignViewActivity.editSignImageConfig();
        Intent intent = new Intent();
        intent.putExtra("isFinishDoubleClick", false);
        // Result code 1 is the cancel path, while SignViewConfirmListener returns 0.
        activity.setResult(1, intent);
        activity.finish();
    }
}
