package com.neusoft.android.pdf.data;

import android.graphics.Rect;

/**
 * An image placed on a page: its key, page and rectangle (page units), whether it lies under the text, the zoom it
 * was placed at, and the colour (RRGGBB) with its range that is shown transparent.
 */
public class ImageInfo {
	public String mImageKey;
	public int mImagePage;
	public Rect mImageRect;
	public boolean mImageIsUnderText;
	public float mScale;
	public String mRgb;
	public String mRgbRange;
}
