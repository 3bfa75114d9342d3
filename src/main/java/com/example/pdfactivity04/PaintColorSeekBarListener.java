/*
 * Updates the page view's paint color each time the user releases one of the seek bars that share
 * this listener. Color changes while a bar is being dragged are ignored.
 */
package com.example.pdfactivity04;

import android.graphics.Color;
import android.widget.SeekBar;

final class PaintColorSeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final PDFActivity04 activity;

	PaintColorSeekBarListener(PDFActivity04 activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(final SeekBar bar, final int progress,
			final boolean fromUser) {
	}

	@Override
	public final void onStartTrackingTouch(final SeekBar bar) {
	}

	@Override
	public final void onStopTrackingTouch(final SeekBar bar) {
		// Each bar's tag must be an Integer from 0 to 3, giving its slot in colorValues. Slot 0 is
		// alpha, followed by red, green and blue, matching the argument order of Color.argb.
		int index = (Integer) bar.getTag();
		this.activity.colorValues[index] = bar.getProgress();
		this.activity.pagesView.setPaintBeanColor(Color.argb(
				this.activity.colorValues[0], this.activity.colorValues[1],
				this.activity.colorValues[2], this.activity.colorValues[3]));
	}
}
