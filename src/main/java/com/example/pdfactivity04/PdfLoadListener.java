/*
 * Turns the PDF helper's open and load state codes into toasts. On a successful load it also
 * reveals the page view, the page counter, the divider, the area view and every layout panel.
 * Codes not handled below produce nothing, and onPreLoadPDF does nothing.
 */
package com.example.pdfactivity04;

import android.view.View;

import com.neusoft.android.pdf.utils.PDFHelper;

final class PdfLoadListener implements PDFHelper.PDFHelperListener {
	final PDFActivity04 activity;

	PdfLoadListener(PDFActivity04 activity) {
		this.activity = activity;
	}

	@Override
	public final void onOpenPDF(int state) {
		// Open codes 0, 1 and 2 each get their own toast describing the open state; any other code
		// is silent.
		if (state == 0) {
			PDFActivity04.showToast(this.activity, "打开文件中");
		} else if (state == 1) {
			PDFActivity04.showToast(this.activity, "文件不存在");
		} else if (state == 2) {
			PDFActivity04.showToast(this.activity, "文件类型不对");
		}
	}

	@Override
	public final void onPostLoadPDF(int state) {
		// Only load code 0 changes visibility. Codes 4, 5 and 6 each show an error toast and leave
		// the views as they were.
		if (state == 4) {
			PDFActivity04.showToast(this.activity, "文件损坏");
		} else if (state == 6) {
			PDFActivity04.showToast(this.activity, "文件设置了密码");
		} else if (state == 5) {
			PDFActivity04.showToast(this.activity, "页面宽高过大");
		} else if (state == 0) {
			this.activity.pagesView.setVisibility(View.VISIBLE);
			// The counter adds one to the page index, which counts from 0, exactly as
			// PageChangeListener does.
			this.activity.pageInfoText
					.setText(new StringBuilder(String
							.valueOf(this.activity.pagesView.getCurrentPageNum() + 1))
							.append("/")
							.append(this.activity.pagesView.getPageCount())
							.toString());
			this.activity.dividerView.setVisibility(View.VISIBLE);
			this.activity.layoutPanelA.setVisibility(View.VISIBLE);
			this.activity.layoutPanelB.setVisibility(View.VISIBLE);
			this.activity.layoutPanelC.setVisibility(View.VISIBLE);
			this.activity.layoutPanelD.setVisibility(View.VISIBLE);
			this.activity.layoutPanelE.setVisibility(View.VISIBLE);
			this.activity.layoutPanelF.setVisibility(View.VISIBLE);
			this.activity.layoutPanelG.setVisibility(View.VISIBLE);
			this.activity.layoutPanelH.setVisibility(View.VISIBLE);
			this.activity.areaView.setVisibility(View.VISIBLE);
			this.activity.layoutPanelI.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public final void onPreLoadPDF() {
	}

	@Override
	public final void onRenderFailed() {
		// A render failure only shows a toast; no view state changes.
		PDFActivity04.showToast(this.activity, "PDF渲染失败");
	}
}
