package com.neusoft.android.pdf.data;

import android.graphics.Bitmap;
import android.graphics.Rect;

/**
 * The handwriting of a page cut out as a bitmap, with its place in pixels at the zoom level it was drawn at.
 */
public class MarkInfo {
	public Bitmap mMark;
	public Rect mPosition;
	public int mZoomLevel;
}
