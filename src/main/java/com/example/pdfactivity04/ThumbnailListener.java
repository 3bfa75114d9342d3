package com.example.pdfactivity04;

import android.view.View;

/**
 * Shows the page one zoom step smaller.
 */
final class ThumbnailListener implements View.OnClickListener {
	final PDFActivity04 activity;

	ThumbnailListener(PDFActivity04 activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.pagesView.zoomByAbsoluteScale(-1);
	}
}
