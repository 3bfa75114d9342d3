/*
 * Stand-in for the neusoft native PDF renderer (a native engine, not rebuilt). It opens the file with pdfbox-android:
 * page count, page size (points), document information, the places of a text on a page (for search), the images
 * that a page area holds, and each page drawn at a zoom with pdfbox-android's renderer; where that fails, a plain
 * white page with the page's text in its places.
 */
package com.neusoft.android.pdf.core;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;

import com.neusoft.android.pdf.data.FindResult;
import com.tom_roush.pdfbox.contentstream.PDFStreamEngine;
import com.tom_roush.pdfbox.contentstream.operator.DrawObject;
import com.tom_roush.pdfbox.contentstream.operator.Operator;
import com.tom_roush.pdfbox.contentstream.operator.state.Concatenate;
import com.tom_roush.pdfbox.contentstream.operator.state.Restore;
import com.tom_roush.pdfbox.contentstream.operator.state.Save;
import com.tom_roush.pdfbox.contentstream.operator.state.SetMatrix;
import com.tom_roush.pdfbox.cos.COSBase;
import com.tom_roush.pdfbox.cos.COSName;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.pdmodel.PDPage;
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle;
import com.tom_roush.pdfbox.pdmodel.encryption.InvalidPasswordException;
import com.tom_roush.pdfbox.pdmodel.graphics.PDXObject;
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject;
import com.tom_roush.pdfbox.rendering.PDFRenderer;
import com.tom_roush.pdfbox.text.PDFTextStripper;
import com.tom_roush.pdfbox.text.TextPosition;
import com.tom_roush.pdfbox.util.Matrix;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PDF {
	private static final String TAG = "PDF";

	/** A page size in points. */
	public static class Size {
		public int width;
		public int height;
	}

	private PDDocument document;
	private int passwordFlag;

	/** Opens the file; box is the page box of the native engine, the crop box is used. */
	public PDF(File file, int box) {
		try {
			document = PDDocument.load(file);
		} catch (InvalidPasswordException e) {
			passwordFlag = 2;
		} catch (IOException e) {
			Log.e(TAG, "Not a PDF: " + file, e);
		}
	}

	/** 2 where the file needs a password. */
	public int getPasswordFlag() {
		return passwordFlag;
	}

	public int getPageCount() {
		return document == null ? 0 : document.getNumberOfPages();
	}

	public synchronized void getPageSize(int page, Size size) {
		PDRectangle box = document.getPage(page).getCropBox();
		size.width = Math.round(box.getWidth());
		size.height = Math.round(box.getHeight());
	}

	/** A custom value of the document information, or null. */
	public synchronized String getInfo(String key) {
		return document == null ? null : document.getDocumentInformation().getCustomMetadataValue(key);
	}

	/**
	 * Draws the part (left, top, width, height) of the page zoomed by zoom per mille, in pixels of the zoomed page.
	 */
	public synchronized Bitmap renderPage(int page, int zoom, int left, int top, int width, int height) {
		float scale = zoom / 1000f;
		Bitmap tile = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(tile);
		canvas.drawColor(Color.WHITE);
		try {
			Bitmap whole = new PDFRenderer(document).renderImage(page, scale);
			canvas.drawBitmap(whole, -left, -top, null);
			whole.recycle();
		} catch (Exception | LinkageError e) {
			Log.w(TAG, "Page " + page + " drawn as plain text: " + e);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(Color.BLACK);
			for (Word word : words(page)) {
				paint.setTextSize(word.box.height() * scale);
				canvas.drawText(word.text, word.box.left * scale - left, word.box.bottom * scale - top, paint);
			}
		}
		return tile;
	}

	/** Each place of text on the page, in points from the page's top left; null where the text is not there. */
	public synchronized List<FindResult> find(String text, int page) {
		List<FindResult> results = new ArrayList<FindResult>();
		if (text.isEmpty()) {
			return null;
		}
		for (Word word : words(page)) {
			String line = word.text.toLowerCase();
			for (int at = line.indexOf(text.toLowerCase()); at >= 0; at = line.indexOf(text.toLowerCase(), at + 1)) {
				FindResult result = new FindResult();
				result.page = page;
				RectF first = word.chars.get(at);
				RectF last = word.chars.get(at + text.length() - 1);
				result.markers.add(new Rect((int) first.left, (int) first.top, (int) Math.ceil(last.right),
						(int) Math.ceil(last.bottom)));
				results.add(result);
			}
		}
		return results.isEmpty() ? null : results;
	}

	/** The count of images drawn on the page whose bounds meet the area (points from the page's top left). */
	public synchronized int countImages(int page, final Rect area) {
		final PDPage pdPage = document.getPage(page);
		final float pageHeight = pdPage.getCropBox().getHeight();
		final int[] count = new int[1];
		PDFStreamEngine engine = new PDFStreamEngine() {
			{
				addOperator(new Concatenate());
				addOperator(new DrawObject());
				addOperator(new SetMatrix());
				addOperator(new Save());
				addOperator(new Restore());
			}

			@Override
			protected void processOperator(Operator operator, List<COSBase> operands) throws IOException {
				if ("Do".equals(operator.getName())) {
					PDXObject object = getResources().getXObject((COSName) operands.get(0));
					if (object instanceof PDImageXObject) {
						Matrix ctm = getGraphicsState().getCurrentTransformationMatrix();
						Rect bounds = new Rect((int) ctm.getTranslateX(),
								(int) (pageHeight - ctm.getTranslateY() - ctm.getScalingFactorY()),
								(int) (ctm.getTranslateX() + ctm.getScalingFactorX()),
								(int) (pageHeight - ctm.getTranslateY()));
						if (Rect.intersects(bounds, area)) {
							count[0]++;
						}
						return;
					}
				}
				super.processOperator(operator, operands);
			}
		};
		try {
			engine.processPage(pdPage);
		} catch (IOException e) {
			Log.e(TAG, "Page " + page + " not read", e);
		}
		return count[0];
	}

	public synchronized void freePdfMemory() {
		try {
			if (document != null) {
				document.close();
			}
		} catch (IOException e) {
			Log.e(TAG, "Close failed", e);
		}
		document = null;
	}

	/** The sign SDK releases the document itself once it is done with it. */
	@Override
	public void finalize() {
		freePdfMemory();
	}

	/** A run of text on a page with the box of each of its characters. */
	private static class Word {
		String text;
		final List<RectF> chars = new ArrayList<RectF>();
		final RectF box = new RectF();
	}

	private List<Word> words(int page) {
		final List<Word> words = new ArrayList<Word>();
		try {
			PDFTextStripper stripper = new PDFTextStripper() {
				@Override
				protected void writeString(String text, List<TextPosition> positions) {
					StringBuilder chars = new StringBuilder();
					Word word = new Word();
					for (TextPosition position : positions) {
						String unicode = position.getUnicode();
						for (int i = 0; i < unicode.length(); i++) {
							float top = position.getYDirAdj() - position.getHeightDir();
							RectF box = new RectF(position.getXDirAdj(), top,
									position.getXDirAdj() + position.getWidthDirAdj(), position.getYDirAdj());
							word.chars.add(box);
							word.box.union(box);
						}
						chars.append(unicode);
					}
					word.text = chars.toString();
					words.add(word);
				}
			};
			stripper.setSortByPosition(true);
			stripper.setStartPage(page + 1);
			stripper.setEndPage(page + 1);
			stripper.getText(document);
		} catch (IOException e) {
			Log.e(TAG, "Text of page " + page + " not read", e);
		}
		return words;
	}
}
