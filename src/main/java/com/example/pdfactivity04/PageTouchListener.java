/*
 * Receives the page view's touch callbacks. Only touch start, logged with its mode number, and
 * touch end are recorded. The double-touch, move and up callbacks return without acting.
 */
package com.example.pdfactivity04;

import android.util.Log;
import android.view.MotionEvent;

import com.neusoft.android.pdf.view.IPagesView;

final class PageTouchListener implements IPagesView.OnPageTouchListener {
	final PDFActivity04 activity;

	PageTouchListener(PDFActivity04 activity) {
		this.activity = activity;
	}

	@Override
	public final void onTouchDouble(MotionEvent event) {
	}

	@Override
	public final void onTouchDown(MotionEvent event) {
		event.getX();
		event.getY();
	}

	@Override
	public final void onTouchEnd() {
		// Both log calls use the same tag, so filtering the log by that tag shows the start and
		// end of each touch together.
		Log.d("PDFActivity04", "onTouchEnd");
	}

	@Override
	public final void onTouchMove(MotionEvent event) {
	}

	@Override
	public final void onTouchStart(int mode) {
		Log.d("PDFActivity04", "onTouchStart mode:" + mode);
	}

	@Override
	public final void onTouchUp(MotionEvent event) {
	}
}
