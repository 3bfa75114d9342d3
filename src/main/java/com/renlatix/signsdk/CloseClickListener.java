/*
 * View click handler that finishes the signing activity, with no other work done in this class.
 */
package com.renlatix.signsdk;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
    final SignFileActivity activity;

    CloseClickListener(SignFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
