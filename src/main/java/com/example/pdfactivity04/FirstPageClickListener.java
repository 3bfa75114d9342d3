/*
 * Forwards each click to the page view's turnToFirstPage, taking nothing from the clicked view.
 */
package com.example.pdfactivity04;

import android.view.View;

final class FirstPageClickListener implements View.OnClickListener {
	final PDFActivity04 activity;

	FirstPageClickListener(PDFActivity04 activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.pagesView.turnToFirstPage();
	}
}
