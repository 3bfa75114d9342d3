package com.example.pdfactivity04;

import android.view.View;

/**
 * Turns pagesView back one page.
 */
final class PreviousPageClickListener implements View.OnClickListener {
	final PDFActivity04 activity;

	PreviousPageClickListener(PDFActivity04 activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.pagesView.turnToPreviousPage();
	}
}
