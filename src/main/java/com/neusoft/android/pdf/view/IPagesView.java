package com.neusoft.android.pdf.view;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;

import com.neusoft.android.pdf.data.ImageInfo;
import com.neusoft.android.pdf.data.MarkInfo;
import com.neusoft.android.pdf.data.PathInfo;
import com.neusoft.android.sign.painttoolbar.PaintBean;

import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The PDF page view as its screens use it: paging, zoom, search, handwriting paths, placed images and marks.
 */
public interface IPagesView {

	/** Told when the page shown changes. */
	interface OnPageChangeListener {
		void onPageNumChanged();
	}

	/** Told of the touches on the page. */
	interface OnPageTouchListener {
		void onTouchStart(int touchMode);

		void onTouchDown(MotionEvent event);

		void onTouchMove(MotionEvent event);

		void onTouchUp(MotionEvent event);

		void onTouchEnd();

		void onTouchDouble(MotionEvent event);
	}

	/** Told of the marks and images that a tap or long press hits, or that it hits none. */
	interface OnClickObjectListener {
		void onClick(String[] keys);

		void onLongClick(String[] keys);

		void onOutClick();
	}

	/** Asked for the bitmap of an image key that the view's cache no longer holds. */
	interface CacheBitmapListener {
		void setBitmap(String imageKey);
	}

	void setVisibility(int visibility);

	void adjustHeight();

	void adjustWidth();

	int calcImageCount(Rect rect, int pageIndex);

	void changeScale(int newScale);

	void cleanAllSelectInfo();

	void clearSearchResult();

	int[] convertToPDFCoords(int[] screenCoords);

	Rect convertToPDFRect(Rect screenRect);

	int[] convertToScreenCoords(int[] pdfCoords);

	Rect convertToScreenRect(Rect pdfRect);

	void deleteImage(String imageKey);

	void deletePath(String pathKey);

	void editImage(String imageKey, int pageno, int x, int y, int w, int h, boolean under);

	int getCurrentPageHeight(int pageno);

	int getCurrentPageNum();

	int getCurrentPageWidth(int pageno);

	float getCurrentZoomLevel();

	ImageInfo getImageInfo();

	int[] getImageInfoFromKey(String imageKey);

	MarkInfo getMarkInfo(int pageIndex, boolean invidual);

	Point getPageCenter();

	int getPageCount();

	int getPageHeight(int pageno);

	int getPageState();

	int getPageWidth(int pageno);

	int getPaintBeanColor();

	int getPaintBeanWidth();

	ArrayList<Integer> getPathInfoColor(String key);

	void getPathInfoFromDB(PathInfo pathInfo, ObjectInputStream inStream);

	PathInfo getPathInfoFromKey(String key);

	float getPathInfoScaleX(String pathKey);

	float getPathInfoScaleY(String pathKey);

	String getPathSelKey();

	ArrayList<ArrayList<Integer>> getPathInfoWidth(String key);

	Rect getRectFromKey(String key);

	List<Rect> getSearchResult(String extractedText, int lengthLimit);

	int getSelState(String key);

	String getSelectedImageKey();

	int getTouchMode();

	boolean isCapInUse();

	void putImage(String imageKey, Bitmap imageBitmap, int imagePage, int left, int top, int imageWidth,
			int imageHeight, boolean isUnderText, String rgb, String rgbRange, boolean adjust);

	void putImageCache(String imageKey, Bitmap imageBitmap);

	void putPath(String pathColor, PathInfo pathInfo, int pageIndex);

	void putPathFromPage(String drawData, int pageIndex, boolean isSignature);

	void removePath(int pageIndex);

	int savePdfImage(String pathName, int pageIndex);

	void setSearchResultColor(int currentMatchColor, int otherMatchColor);

	boolean searchNext(String keyWord, boolean isLoop);

	boolean searchPrevious(String keyWord, boolean isLoop);

	void setCacheListener(CacheBitmapListener listener);

	void setCapInUse(boolean flag);

	void setDragPDF(boolean isDragPdf);

	void setEditStateInfo(int rectColor, int rectWidth, int rectCircleR);

	void setMaxZoom(int zoom);

	void setOnClickObjectListener(OnClickObjectListener listener);

	void setOnPageChangeListener(OnPageChangeListener listener);

	void setOnPageTouchListener(OnPageTouchListener listener);

	void setPageState(int pageState);

	void setPaintBean(PaintBean paintBean);

	void setPaintBeanColor(int color);

	void setPaintBeanWidth(int paintWidth);

	void setPathInfoColor(String key, int color);

	void setPathInfoScale(String key, float scaleX, float scaleY, int pivot);

	void setPathInfoWidth(String key, int width);

	void setPathSelKey(String key);

	void setScreenMode(int screenMode);

	void setSelState(String key, int state);

	void setSelStateInfo(int color, int width);

	void setSelectInfoDistance(int distance);

	void setTouchMode(int mode);

	void setTouchTurnPageEnable(boolean enable);

	void startScale();

	void stopScale();

	void turnToFirstPage();

	void turnToLastPage();

	void turnToNextPage();

	void turnToPage(int pageIndex, boolean needFlash);

	void turnToPreviousPage();

	void zoomByAbsoluteScale(int percentageScale);

	void zoomToAbsoluteScale(int percentageScale);
}
