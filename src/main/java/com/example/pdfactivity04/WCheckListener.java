/*
 * Mirrors a compound button's checked state into isPdfOpened. AddImageClickListener passes that
 * flag to putImage for each image it adds.
 */
package com.example.pdfactivity04;

import android.widget.CompoundButton;

final class WCheckListener implements CompoundButton.OnCheckedChangeListener {
	final PDFActivity04 activity;

	WCheckListener(PDFActivity04 activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(final CompoundButton button, final boolean isChecked) {
		if (isChecked) {
			this.activity.isPdfOpened = true;
			return;
		}
		this.activity.isPdfOpened = false;
	}
}
