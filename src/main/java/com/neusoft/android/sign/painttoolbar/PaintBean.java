package com.neusoft.android.sign.painttoolbar;

/**
 * 画笔设置：颜色与宽度
 */
public class PaintBean {
	private int paintColor;
	private int paintWidth;

	public int getPaintColor() {
		return paintColor;
	}

	public void setPaintColor(int paintColor) {
		this.paintColor = paintColor;
	}

	public int getPaintWidth() {
		return paintWidth;
	}

	public void setPaintWidth(int paintWidth) {
		this.paintWidth = paintWidth;
	}
}
