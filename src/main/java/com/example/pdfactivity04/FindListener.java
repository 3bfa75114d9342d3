package com.example.pdfactivity04;

import android.view.View;

/**
 * Tells how often the text typed in commentInput stands on the current page.
 */
final class FindListener implements View.OnClickListener {
	final PDFActivity04 activity;

	FindListener(PDFActivity04 activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		int count = this.activity.pagesView.getSearchResult(this.activity.commentInput.getText().toString(),
				this.activity.pagesView.getCurrentPageNum()).size();
		PDFActivity04.showToast(this.activity, "本页找到" + count + "处");
	}
}
