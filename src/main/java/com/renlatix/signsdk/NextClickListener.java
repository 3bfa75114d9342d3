/*
 * Next-step handler: if the stamp data holds no new seal keys, the activity finishes; otherwise
 * stamp selection starts.
 */
package com.renlatix.signsdk;

import android.view.View;

final class NextClickListener implements View.OnClickListener {
    final SignFileActivity activity;

    NextClickListener(SignFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.stampData.m_NewSealKeys.size() <= 0) {
            activity.finish();
        } else {
            activity.startStampSelection();
        }
    }
}
