package com.neusoft.android.pdf.data;

/**
 * One tile of a page to render: the page, the zoom (per mille), the tile's place in the zoomed page, the rotation and
 * the tile's size. Tiles that are equal share one rendered bitmap.
 */
public class PdfPage {
	private final int page;
	private final int zoom;
	private final int x;
	private final int y;
	private final int rotation;
	private final int width;
	private final int height;

	public PdfPage(int page, int zoom, int x, int y, int rotation, int width, int height) {
		this.page = page;
		this.zoom = zoom;
		this.x = x;
		this.y = y;
		this.rotation = rotation;
		this.width = width;
		this.height = height;
	}

	public int getPage() {
		return page;
	}

	public int getZoom() {
		return zoom;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof PdfPage)) {
			return false;
		}
		PdfPage other = (PdfPage) o;
		return page == other.page && zoom == other.zoom && x == other.x && y == other.y
				&& rotation == other.rotation && width == other.width && height == other.height;
	}

	@Override
	public int hashCode() {
		return ((((page * 31 + zoom) * 31 + x) * 31 + y) * 31 + rotation) * 31 + width * 17 + height;
	}
}
