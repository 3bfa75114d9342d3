package com.example.pdfactivity04;

import android.view.View;

/**
 * Keeps the page as it shows now as the view's background.
 */
final class BackgroundClickListener implements View.OnClickListener {
	final PDFActivity04 activity;

	BackgroundClickListener(PDFActivity04 activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.pdfHelper.setPagesViewBg();
	}
}
