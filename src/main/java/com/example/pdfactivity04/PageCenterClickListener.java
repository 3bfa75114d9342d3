/*
 * Shows the visible page's center in a toast, with getPageCenter's x and y multiplied by the zoom
 * level. For example, a center x of 200 at zoom 1.5 reads 300.0.
 */
package com.example.pdfactivity04;

import android.view.View;

final class PageCenterClickListener implements View.OnClickListener {
	final PDFActivity04 activity;

	PageCenterClickListener(PDFActivity04 activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		PDFActivity04.showToast(activity, "当前可见页面中心坐标,left:"
				+ (this.activity.pagesView.getPageCenter().x * this.activity.pagesView
						.getCurrentZoomLevel()) + ",top:"
				+ (this.activity.pagesView.getPageCenter().y * this.activity.pagesView
						.getCurrentZoomLevel()));
	}
}
