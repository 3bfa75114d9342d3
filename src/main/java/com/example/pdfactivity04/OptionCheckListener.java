package com.example.pdfactivity04;

import android.widget.CompoundButton;

/**
 * Turns paging by a touch swipe on or off (single-page display only, where the box is enabled).
 */
final class OptionCheckListener implements CompoundButton.OnCheckedChangeListener {
	final PDFActivity04 activity;

	OptionCheckListener(PDFActivity04 activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(final CompoundButton button, final boolean isChecked) {
		this.activity.pagesView.setTouchTurnPageEnable(isChecked);
	}
}
