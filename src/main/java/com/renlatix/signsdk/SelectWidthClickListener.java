package com.renlatix.signsdk;

import android.view.View;

/**
 * Closes widthPopup and applies activity.paintWidth to the pen; setPaintWidth turns zero or
 * negative values into 10.
 */
final class SelectWidthClickListener implements View.OnClickListener {

    SelectWidthClickListener(SignActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        activity.widthPopup.dismiss();
        activity.signView.setPaintWidth(activity.paintWidth);
    }

    final SignActivity activity;
}
