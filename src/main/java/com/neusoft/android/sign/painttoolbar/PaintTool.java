package com.neusoft.android.sign.painttoolbar;

import android.content.Context;
import android.graphics.Color;

import com.neusoft.android.sign.util.Util;

/**
 * The pen of a document type as the pen settings keep it: the current pen's last colour and its width.
 */
public class PaintTool {
	private static final int DEFAULT_WIDTH = 3;

	public static PaintBean getPaintBean(String type, Context context) {
		int pen = Util.loadCommonData(context, Util.CURRENT_PEN_KEY, type, Util.IS_PEN_USEING);
		String color = Util.loadColor(context, Util.LASTCOLOR_KEY_LIST[pen], type);
		PaintBean bean = new PaintBean();
		bean.setPaintColor(color == null ? Color.BLACK : Integer.parseInt(color));
		bean.setPaintWidth(Util.loadCommonData(context, Util.PENSTYLE_KEY_LIST[pen], type, DEFAULT_WIDTH));
		return bean;
	}
}
