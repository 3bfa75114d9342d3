package com.example.pdfactivity04;

import android.view.View;

/**
 * Opens the screen's options menu.
 */
final class MenuListener implements View.OnClickListener {
	final PDFActivity04 activity;

	MenuListener(PDFActivity04 activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.openOptionsMenu();
	}
}
