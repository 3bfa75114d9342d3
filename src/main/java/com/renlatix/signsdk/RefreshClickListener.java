package com.renlatix.signsdk;

import android.view.View;

/**
 * Click handler that verifies the file's seals online; unlike SafeClickListener, exceptions are not caught.
 */
final class RefreshClickListener implements View.OnClickListener {
    final SignFileActivity activity;

    RefreshClickListener(SignFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        SignFileActivity.onLineVerify(activity);
    }
}
