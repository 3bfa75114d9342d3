/*
 * Keeps a width label and the pen width in step with a seek bar. The label shows progress plus 1
 * and the stroke width is progress plus 10. It also runs for changes not made by the user, since
 * fromUser is ignored.
 */
package com.renlatix.signsdk;

import android.widget.SeekBar;
import android.widget.TextView;

final class PaintWidthSeekListener implements SeekBar.OnSeekBarChangeListener {

    PaintWidthSeekListener(SignActivity activity, TextView textView) {
        this.activity = activity;
        this.textView = textView;
    }

    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        textView.setText(String.valueOf(progress + 1));
        // Progress 0 gives label 1 and width 10, the view's default; progress 5 gives 6 and 15.
        activity.signView.setPaintWidth(progress + 1 + 9);
    }

    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    public final void onStopTrackingTouch(SeekBar seekBar) {
    }

    final SignActivity activity;
    final TextView textView;
}
