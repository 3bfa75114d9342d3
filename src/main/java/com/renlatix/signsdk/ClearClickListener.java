/*
 * Click handler that wipes the SignActivity's drawing through signView.clear, which also resets
 * its touched flag.
 */
package com.renlatix.signsdk;

import android.view.View;

final class ClearClickListener implements View.OnClickListener {

    ClearClickListener(SignActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        activity.signView.clear();
    }

    final SignActivity activity;
}
