/*
 * Saves the current page through savePdfImage, always to one fixed path on external storage,
 * whichever page is current.
 */
package com.example.pdfactivity04;

import android.view.View;

final class SavePageImageClickListener implements View.OnClickListener {
	final PDFActivity04 activity;

	SavePageImageClickListener(PDFActivity04 activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.pagesView.savePdfImage(
				"/mnt/sdcard/savePdfImage.png",
				this.activity.pagesView.getCurrentPageNum());
	}
}
