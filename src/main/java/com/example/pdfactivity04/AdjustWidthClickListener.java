/*
 * Forwards each click to the page view's adjustWidth, with no arguments and nothing read from the
 * clicked view.
 */
package com.example.pdfactivity04;

import android.view.View;

final class AdjustWidthClickListener implements View.OnClickListener {
	final PDFActivity04 activity;

	AdjustWidthClickListener(PDFActivity04 activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.pagesView.adjustWidth();
	}
}
