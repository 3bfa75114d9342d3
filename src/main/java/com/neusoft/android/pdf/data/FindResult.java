package com.neusoft.android.pdf.data;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

/**
 * One place where a searched text stands on a page: its page and the rectangles (page units) that mark it.
 */
public class FindResult {
	public int page;
	public List<Rect> markers = new ArrayList<Rect>();
}
