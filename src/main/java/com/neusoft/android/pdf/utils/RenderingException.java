package com.neusoft.android.pdf.utils;

/**
 * A page that the renderer could not draw.
 */
public class RenderingException extends Exception {
	public RenderingException(String message) {
		super(message);
	}
}
