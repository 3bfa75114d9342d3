/*
 * Forwards each click to the page view's turnToNextPage, taking nothing from the clicked view.
 */
package com.example.pdfactivity04;

import android.view.View;

final class NextPageClickListener implements View.OnClickListener {
	final PDFActivity04 activity;

	NextPageClickListener(PDFActivity04 activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.pagesView.turnToNextPage();
	}
}
