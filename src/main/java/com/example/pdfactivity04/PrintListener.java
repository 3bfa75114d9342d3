package com.example.pdfactivity04;

import android.view.View;

/**
 * Opens the pen settings dialog (colour, width, eraser).
 */
final class PrintListener implements View.OnClickListener {
	final PDFActivity04 activity;

	PrintListener(PDFActivity04 activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		PDFActivity04.showPaintDialog(this.activity);
	}
}
