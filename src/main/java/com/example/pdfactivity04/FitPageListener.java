package com.example.pdfactivity04;

import android.view.View;

/**
 * Fits the whole page to the view whenever the view's size changes.
 */
final class FitPageListener implements View.OnClickListener {
	final PDFActivity04 activity;

	FitPageListener(PDFActivity04 activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.pagesView.setScreenMode(0);
	}
}
