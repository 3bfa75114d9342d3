/*
 * Forwards each click to the page view's clearSearchResult, the counterpart of the searchNext and
 * searchPrevious calls made by the search listeners.
 */
package com.example.pdfactivity04;

import android.view.View;

final class ClearSearchResultClickListener implements View.OnClickListener {
	final PDFActivity04 activity;

	ClearSearchResultClickListener(PDFActivity04 activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		this.activity.pagesView.clearSearchResult();
	}
}
