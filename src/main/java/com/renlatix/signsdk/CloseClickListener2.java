/*
 * Click handler that finishes the given SignFileActivity and sets no result before doing so.
 */
package com.renlatix.signsdk;

import android.view.View;

final class CloseClickListener2 implements View.OnClickListener {

    CloseClickListener2(SignFileActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        activity.finish();
    }

    final SignFileActivity activity;
}
