package com.neusoft.android.pdf.data;

import android.graphics.Rect;

/**
 * The selection of a mark (handwriting path) or an image: its mode (0 none, 1 pressed, 2 framed, 3 framed with
 * handles), its frame on screen and its page; for a mark, its index among the paths.
 */
public class SelectInfo {
	public int mMode;
	public Rect mRect;
	public int mPage;
	public boolean mIsMark;
	public int mMarkIndex;
}
