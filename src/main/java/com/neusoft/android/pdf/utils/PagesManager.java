package com.neusoft.android.pdf.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;

import com.neusoft.android.pdf.core.PDF;
import com.neusoft.android.pdf.data.FindResult;
import com.neusoft.android.pdf.data.PdfPage;
import com.neusoft.android.pdf.view.OnImageRenderedListener;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Provides the pages of one open PDF to the page view: their sizes, the bitmaps of the tiles on screen (rendered on
 * a background thread, the view told when they are ready), the search of a text and the document information.
 */
public class PagesManager {
	private final PDF mPdf;
	private final boolean mGray;
	private final boolean mRenderAhead;
	private final Map<PdfPage, Bitmap> mBitmaps = new HashMap<PdfPage, Bitmap>();
	private final Set<PdfPage> mPending = new LinkedHashSet<PdfPage>();
	private final ExecutorService mRenderer = Executors.newSingleThreadExecutor(new ThreadFactory() {
		@Override
		public Thread newThread(Runnable runnable) {
			Thread thread = new Thread(runnable, "PagesManager");
			thread.setDaemon(true);
			return thread;
		}
	});
	private OnImageRenderedListener mListener;
	private int[][] mPageSizes;

	/**
	 * @param gray        render the pages in gray tones
	 * @param omitImages  the native engine's switch to leave out the page images; the pages are drawn whole
	 * @param renderAhead render the tiles just below the screen too
	 */
	public PagesManager(Activity activity, PDF pdf, boolean gray, boolean omitImages, boolean renderAhead) {
		mPdf = pdf;
		mGray = gray;
		mRenderAhead = renderAhead;
	}

	public int getPageCount() {
		return mPdf.getPageCount();
	}

	/** The size of each page, {width, height} in page units. */
	public synchronized int[][] getPageSizes() {
		if (mPageSizes == null) {
			mPageSizes = new int[mPdf.getPageCount()][2];
			PDF.Size size = new PDF.Size();
			for (int i = 0; i < mPageSizes.length; i++) {
				mPdf.getPageSize(i, size);
				mPageSizes[i][0] = size.width;
				mPageSizes[i][1] = size.height;
			}
		}
		return mPageSizes;
	}

	/** How far below the screen, in screen heights, tiles are rendered ahead. */
	public float getRenderAhead() {
		return mRenderAhead ? 2.0f : 1.0f;
	}

	public void setOnImageRenderedListener(OnImageRenderedListener listener) {
		mListener = listener;
	}

	public String getInfoValue(String key) {
		return mPdf.getInfo(key);
	}

	/** The tile's bitmap once rendered, else null (it is rendered when the view shows it). */
	public synchronized Bitmap getPageBitmap(PdfPage tile) {
		return mBitmaps.get(tile);
	}

	/** Renders the tile now. */
	public Bitmap getBitmap(PdfPage tile) throws RenderingException {
		if (tile.getPage() < 0 || tile.getPage() >= mPdf.getPageCount()) {
			throw new RenderingException("No page " + tile.getPage());
		}
		Bitmap bitmap = mPdf.renderPage(tile.getPage(), tile.getZoom(), tile.getX(), tile.getY(), tile.getWidth(),
				tile.getHeight());
		if (mGray) {
			Bitmap gray = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
			ColorMatrix matrix = new ColorMatrix();
			matrix.setSaturation(0);
			Paint paint = new Paint();
			paint.setColorFilter(new ColorMatrixColorFilter(matrix));
			new Canvas(gray).drawBitmap(bitmap, 0, 0, paint);
			bitmap = gray;
		}
		return bitmap;
	}

	/** The tiles now on screen: the others' bitmaps are dropped, the missing ones rendered. */
	public synchronized void setVisibleTiles(Collection<PdfPage> tiles) {
		mBitmaps.keySet().retainAll(tiles);
		mPending.retainAll(tiles);
		for (final PdfPage tile : tiles) {
			if (!mBitmaps.containsKey(tile) && mPending.add(tile)) {
				mRenderer.execute(new Runnable() {
					@Override
					public void run() {
						render(tile);
					}
				});
			}
		}
	}

	private void render(PdfPage tile) {
		synchronized (this) {
			if (!mPending.contains(tile)) {
				return;
			}
		}
		Map<PdfPage, Bitmap> rendered = new HashMap<PdfPage, Bitmap>();
		try {
			rendered.put(tile, getBitmap(tile));
		} catch (RenderingException e) {
			boolean last;
			synchronized (this) {
				last = mPending.remove(tile) && mPending.isEmpty();
			}
			if (mListener != null) {
				mListener.onRenderingException(e);
				if (last) {
					mListener.onImagesRendered(rendered, true);
				}
			}
			return;
		}
		boolean done;
		synchronized (this) {
			if (!mPending.remove(tile)) {
				return;
			}
			mBitmaps.putAll(rendered);
			done = mPending.isEmpty();
		}
		if (mListener != null) {
			mListener.onImagesRendered(rendered, done);
		}
	}

	/** The places of the text on the page, or null where it is not there. */
	public List<FindResult> search(String text, int pageIndex) {
		if (pageIndex < 0 || pageIndex >= mPdf.getPageCount()) {
			return null;
		}
		return mPdf.find(text, pageIndex);
	}

	/** The count of the page's images that meet the area (page units of the page's own pageWidth x pageHeight). */
	public int calcImageCount(Rect rect, int pageWidth, int pageHeight, int pageIndex) {
		return mPdf.countImages(pageIndex, rect);
	}

	/** Drops the rendered pages and those waiting to be rendered. */
	public synchronized void clearPages() {
		mPending.clear();
		mBitmaps.clear();
	}
}
