/*
 * Shows the current page's width and height in a toast, each multiplied by the zoom level. A page
 * 600 units wide at zoom 2.0 therefore reads 1200.0.
 */
package com.example.pdfactivity04;

import android.view.View;

final class PageSizeClickListener implements View.OnClickListener {
	final PDFActivity04 activity;

	PageSizeClickListener(PDFActivity04 activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		PDFActivity04.showToast(activity, "当前页面宽："
				+ (activity.pagesView.getPageWidth(this.activity.pagesView
						.getCurrentPageNum()) * this.activity.pagesView
						.getCurrentZoomLevel()) + "," + "高:"
				+ (activity.pagesView.getPageHeight(this.activity.pagesView
						.getCurrentPageNum()) * this.activity.pagesView
						.getCurrentZoomLevel()));
	}
}
