/*
 * On each page-number change, rewrites pageInfoText as current/total and shows a toast.
 */
package com.example.pdfactivity04;

import com.neusoft.android.pdf.view.IPagesView;

final class PageChangeListener implements IPagesView.OnPageChangeListener {
	final PDFActivity04 activity;

	PageChangeListener(PDFActivity04 activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageNumChanged() {
		// getCurrentPageNum counts from 0, so one is added: index 0 of 12 pages reads 1/12.
		this.activity.pageInfoText
				.setText(new StringBuilder(String
						.valueOf(this.activity.pagesView.getCurrentPageNum() + 1))
						.append("/")
						.append(this.activity.pagesView.getPageCount())
						.toString());
		PDFActivity04.showToast(this.activity, "页码发生改变");
	}
}
