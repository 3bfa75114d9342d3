package com.example.pdfactivity04;

import android.view.View;

/**
 * Clears every selection on the page view.
 */
final class SelectAllListener implements View.OnClickListener {
	final PDFActivity04 activity;

	SelectAllListener(PDFActivity04 activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.pagesView.cleanAllSelectInfo();
	}
}
