package com.renlatix.signsdk;

import android.view.View;

/**
 * Click handler that verifies the file's seals online; exceptions from it are not caught.
 */
final class ReloadClickListener implements View.OnClickListener {
    final SignFileActivity activity;

    ReloadClickListener(SignFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        SignFileActivity.onLineVerify(activity);
    }
}
