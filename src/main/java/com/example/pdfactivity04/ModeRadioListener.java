/*
 * Switches the page view between two modes through a radio group. One button id turns PDF dragging
 * off and shows btnRating and ratingPanel. The other id turns dragging back on and hides both, and
 * any other id changes nothing.
 */
package com.example.pdfactivity04;

import android.view.View;
import android.widget.RadioGroup;

import com.sum.slike.R;

final class ModeRadioListener implements RadioGroup.OnCheckedChangeListener {
	final PDFActivity04 activity;

	ModeRadioListener(PDFActivity04 activity) {
		this.activity = activity;
	}

	@Override
	public final void onCheckedChanged(final RadioGroup group, final int checkedId) {
		if (checkedId == R.id.abc_list_pressed_holo_light) {
			this.activity.pagesView.setDragPDF(false);
			this.activity.btnRating.setVisibility(View.VISIBLE);
			this.activity.ratingPanel.setVisibility(View.VISIBLE);
			return;
		}
		if (checkedId == R.id.abc_list_pressed_holo_dark) {
			this.activity.pagesView.setDragPDF(true);
			this.activity.btnRating.setVisibility(View.GONE);
			this.activity.ratingPanel.setVisibility(View.GONE);
		}
	}
}
