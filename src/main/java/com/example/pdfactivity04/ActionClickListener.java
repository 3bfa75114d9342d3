/*
 * Forwards every click on its view to the activity's processClickActionButton, taking nothing from
 * the clicked view.
 */
package com.example.pdfactivity04;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
	final PDFActivity04 activity;

	ActionClickListener(PDFActivity04 activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.processClickActionButton();
	}
}
