/*
 * View click handler that finishes the signing activity; its body is identical to
 * CloseClickListener's.
 */
package com.renlatix.signsdk;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    final SignFileActivity activity;

    FinishClickListener(SignFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
