package com.example.pdfactivity04;

import android.graphics.BitmapFactory;

import com.neusoft.android.pdf.view.IPagesView;

/**
 * Loads an inserted image again when the view's cache has dropped it; the image key is the image file's path.
 */
final class CacheListener implements IPagesView.CacheBitmapListener {
	final PDFActivity04 activity;

	CacheListener(PDFActivity04 activity) {
		this.activity = activity;
	}

	@Override
	public final void setBitmap(String imageKey) {
		this.activity.pagesView.putImageCache(imageKey, BitmapFactory.decodeFile(imageKey));
	}
}
