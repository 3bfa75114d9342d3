package com.example.pdfactivity04;

import android.view.View;

/**
 * Fits the page width to the view whenever the view's size changes.
 */
final class FitWidthListener implements View.OnClickListener {
	final PDFActivity04 activity;

	FitWidthListener(PDFActivity04 activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.pagesView.setScreenMode(2);
	}
}
