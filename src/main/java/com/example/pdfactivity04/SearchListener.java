package com.example.pdfactivity04;

import android.view.View;

/**
 * Opens the dialog that sets the colours of the search hits.
 */
final class SearchListener implements View.OnClickListener {
	final PDFActivity04 activity;

	SearchListener(PDFActivity04 activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		PDFActivity04.showInputDialog(this.activity);
	}
}
