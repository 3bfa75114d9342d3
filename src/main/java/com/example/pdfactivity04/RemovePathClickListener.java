/*
 * Forwards each click to the page view's removePath, always passing -1 and reading nothing from
 * the clicked view.
 */
package com.example.pdfactivity04;

import android.view.View;

final class RemovePathClickListener implements View.OnClickListener {
	final PDFActivity04 activity;

	RemovePathClickListener(PDFActivity04 activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.pagesView.removePath(-1);
	}
}
