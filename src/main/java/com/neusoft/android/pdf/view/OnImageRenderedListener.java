package com.neusoft.android.pdf.view;

import android.graphics.Bitmap;

import com.neusoft.android.pdf.data.PdfPage;
import com.neusoft.android.pdf.utils.RenderingException;

import java.util.Map;

/**
 * Told by the pages manager when page bitmaps have been rendered, or when rendering failed.
 */
public interface OnImageRenderedListener {
	void onImagesRendered(Map<PdfPage, Bitmap> pages, boolean isRenderingDone);

	void onRenderingException(RenderingException exception);
}
