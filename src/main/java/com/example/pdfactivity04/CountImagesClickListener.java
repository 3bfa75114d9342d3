/*
 * Counts the PDF images inside the area selected on areaView for the current page and shows the
 * count in a toast.
 */
package com.example.pdfactivity04;

import android.graphics.Rect;
import android.view.View;

final class CountImagesClickListener implements View.OnClickListener {
	final PDFActivity04 activity;

	CountImagesClickListener(PDFActivity04 activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Rect screenRect = this.activity.areaView.getSelectedArea();
		// calcImageCount takes PDF coordinates, so the selected screen rectangle is converted
		// first and pdfRect, not screenRect, is passed on.
		Rect pdfRect = this.activity.pagesView
				.convertToPDFRect(screenRect);
		this.activity.pagesView
				.convertToScreenRect(pdfRect);
		int countImgs = this.activity.pagesView.calcImageCount(pdfRect,
				this.activity.pagesView.getCurrentPageNum());
		PDFActivity04.showToast(activity, new StringBuilder("绿色区域有").append(countImgs)
				.append("个PDF图片").toString());
	}
}
