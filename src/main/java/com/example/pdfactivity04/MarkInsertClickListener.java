/*
 * Reads a page index from searchInput and fetches that page's MarkInfo. It then puts the mark's
 * bitmap on the current page at the mark's position, keyed by the text in passwordInput.
 */
package com.example.pdfactivity04;

import android.view.View;

import com.neusoft.android.pdf.data.MarkInfo;

final class MarkInsertClickListener implements View.OnClickListener {
	final PDFActivity04 activity;

	MarkInsertClickListener(PDFActivity04 activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		if ((this.activity.searchInput.getText() == null)
				|| ("".equals(this.activity.searchInput.getText().toString()))) {
			return;
		}
		// Non-numeric text adds nothing. The index is used as typed, with no 1
		// subtracted.
		int pageIndex;
		try {
			pageIndex = Integer.parseInt(""
					+ this.activity.searchInput.getText());
		} catch (NumberFormatException e) {
			return;
		}
		// The mark is fetched from the typed page but placed on the current page, at its own left
		// and top and at its bitmap's width and height. The name and tag are empty and both flags
		// are false.
		MarkInfo info = this.activity.pagesView.getMarkInfo(
				pageIndex, false);
		String key = this.activity.passwordInput.getText().toString();
		// An empty key stops the method before anything is placed. A null MarkInfo also places
		// nothing.
		if ((key == null) || ("".equals(key))) {
			return;
		}
		if (info != null) {
			this.activity.pagesView.putImage(key,
					info.mMark, this.activity.pagesView.getCurrentPageNum(),
					info.mPosition.left, info.mPosition.top,
					info.mMark.getWidth(), info.mMark.getHeight(), false, "",
					"", false);
		}
	}
}
