package com.renlatix.signsdk;

import android.view.View;

/**
 * Confirm button of the width popup: it closes widthPopup and applies the seek bar's progress with
 * the same plus-10 mapping, so progress 0 gives width 10.
 */
final class SeekWidthConfirmListener implements View.OnClickListener {

    SeekWidthConfirmListener(SignActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View v) {
        activity.widthPopup.dismiss();
        int progress = activity.widthSeekBar.getProgress();
        activity.signView.setPaintWidth(progress + 1 + 9);
    }

    final SignActivity activity;
}
