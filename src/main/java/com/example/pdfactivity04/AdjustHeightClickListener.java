/*
 * Forwards each click to the page view's adjustHeight, with no arguments and nothing read from the
 * clicked view.
 */
package com.example.pdfactivity04;

import android.view.View;

final class AdjustHeightClickListener implements View.OnClickListener {
	final PDFActivity04 activity;

	AdjustHeightClickListener(PDFActivity04 activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.pagesView.adjustHeight();
	}
}
