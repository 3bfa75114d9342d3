/*
 * Click handler that calls generateEnd on the SignFileActivity it was built with.
 */
package com.renlatix.signsdk;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {

    ConfirmClickListener(SignFileActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        activity.generateEnd();
    }

    final SignFileActivity activity;
}
