package com.neusoft.android.pdf.view;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.view.View;
import android.widget.Scroller;
import com.neusoft.android.pdf.data.FindResult;
import com.neusoft.android.pdf.data.ImageInfo;
import com.neusoft.android.pdf.data.MarkInfo;
import com.neusoft.android.pdf.data.PathInfo;
import com.neusoft.android.pdf.data.SelectInfo;
import com.neusoft.android.sign.painttoolbar.PaintBean;
import com.neusoft.android.sign.paintutil.PaintUtil;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PagesView extends View implements IPagesView,
		OnImageRenderedListener {

	int mPageState = 0;

	private int mBmpLeft = 0;

	int mBmpTop = 0;

	int mWidth = 0;

	int mHeight = 0;

	int mLeft = 0;

	int mTop = 0;

	int mZoomLevel = 1000;

	private int mRotation = 0;

	private float mScaling0 = 1.0f;

	int mCurrentPageIndex = 0;

	int mTouchMode = 1;

	Scroller mScroller = null;

	int[][] mPageSizes;

	private int mRetryTime = 0;

	private boolean mIsKeepResource = false;

	/**
	 * sImageInfoList and mHasSelectInfo are static, so clearing them affects every PagesView
	 * instance.
	 */
	public void clearData() {
		PaintUtil.onDestroy();

		sImageInfoList.clear();
		mHasSelectInfo.clear();
		if (PaintUtil.mPathInfoList != null) {
			PaintUtil.destroyPathInfo();
		}
		PaintUtil.mPathInfoList.clear();
	}

	/**
	 * 
	 * @Description: 清屏后重置页面
	 * @return void
	 * @throws
	 */
	public void clearPagesView() {
		mHasEdited = false;
		mLastPage = -1;
		mLastZoomLevel = 0;
		mIsPDFClosed = true;
		mRetryTime = 0;
		mTouchMode = 1;
		mSizeState = 0;
		mCurrentPageIndex = 0;
		mBmpTop = 0;
		mBmpLeft = 0;
		mPageTemp = 0;
		// When mIsKeepResource is set, images, selections and paths survive a reset, and only the
		// view state is cleared.
		if (!mIsKeepResource) {
			clearData();
		}
		clearSearchResult();
		clearInfoRect();
		invalidate();
	}

	/**
	 * 
	 * @Description: 清除查询到的Rect集合
	 * @return void
	 * @throws
	 */
	@Override
	public void clearSearchResult() {

		// resetting
		mCurrentSearchIndex = -1;
		mCurrentSearchPage = -1;

		if (mFindResultList != null) {
			mFindResultList.clear();
			mFindResultList = null;
		}
		if (mTempResultList != null) {
			mTempResultList.clear();
			mTempResultList = null;
		}
		mCurrentKeyWord = null;
		clearInfoRect();
		invalidate();
	}

	/**
	 * 
	 * @Description: 平移滚动之后的坐标转换
	 * @return void
	 * @throws
	 */
	@Override
	public void computeScroll() {
		// scroller 是通过computeScrollOffset 来计算 对应的mCurrX 和（CurrY）的
		if (mScroller == null) {
			return;
		}
		if (mScroller.computeScrollOffset()) {
			// A scroller value of exactly 0 is skipped, so neither field is ever set to 0 here. X
			// only drives mScale2 outside scroll mode, and Y only drives the offsets inside it.
			if (mScroller.getCurrX() != 0 && !mIsScoll) {
				mScale2 = mScroller.getCurrX();
			}
			if (mScroller.getCurrY() != 0 && mIsScoll) {
				mBmpTop = mScroller.getCurrY();
				float beforeViewTop = 0.0f;
				for (int i = 0; i < getCurrentPageNum(); i++) {
					beforeViewTop += getCurrentPageHeight(i)
							+ getCurrentMarginY();
				}
				// In scroll mode the scroller's Y is the offset across the whole document. mTop is
				// rebuilt as the offset inside the current page by subtracting every earlier
				// page's height plus one Y margin each. For example, on page 2 with 1000-pixel
				// pages and a margin of 20, an mBmpTop of 2300 gives an mTop of 260.
				mTop = (int) (mBmpTop - beforeViewTop);
			}
			clearInfoRect();
			postInvalidate();
		}
	}

	@Override
	public int[] convertToPDFCoords(int[] screenCoords) {
		int[] pdfCoords = null;
		// Returns null when fewer than two coordinates are given or the zoom is 0, which avoids
		// dividing by zero.
		if (screenCoords != null && screenCoords.length >= 2) {
			float zoom = getCurrentZoomLevel();
			if (zoom != 0) {
				pdfCoords = new int[2];
				int left = mLeft - mWidth / 2;
				int top = mTop - mHeight / 2;
				float marginX = getCurrentMarginX();
				float marginY = getCurrentMarginY();
				// The screen offset is the integer-truncated margin minus (mLeft - mWidth/2). For
				// example, with mLeft 600, mWidth 800, a margin of 20 and zoom 2.0, the offset is
				// -180, and a screen x of 100 maps to (100+180)/2 = 140. The screen conversions
				// use the same offset, so a round trip differs only by int truncation.
				pdfCoords[0] = (int) ((screenCoords[0] - ((int) marginX - left)) / zoom);
				pdfCoords[1] = (int) ((screenCoords[1] - ((int) marginY - top)) / zoom);
			}
		}
		return pdfCoords;
	}

	@Override
	public Rect convertToPDFRect(Rect screenRect) {
		Rect pdfRect = null;
		if (screenRect != null) {
			float zoomLevel = getCurrentZoomLevel();
			if (zoomLevel != 0) {
				pdfRect = new Rect();
				int left = mLeft - mWidth / 2;
				int top = mTop - mHeight / 2;
				float marginX = getCurrentMarginX();
				float marginY = getCurrentMarginY();
				int leftX = (int) marginX - left;
				int topY = (int) marginY - top;
				pdfRect.left = (int) ((screenRect.left - leftX) / zoomLevel);
				pdfRect.right = (int) ((screenRect.right - leftX) / zoomLevel);
				pdfRect.top = (int) ((screenRect.top - topY) / zoomLevel);
				pdfRect.bottom = (int) ((screenRect.bottom - topY) / zoomLevel);
			}
		}
		return pdfRect;
	}

	@Override
	public int[] convertToScreenCoords(int[] pdfCoords) {
		int[] screenCoords = null;
		if (pdfCoords != null && pdfCoords.length >= 2) {
			float zoom = getCurrentZoomLevel();
			if (zoom != 0) {
				screenCoords = new int[2];
				int left = mLeft - mWidth / 2;
				int top = mTop - mHeight / 2;
				float marginX = getCurrentMarginX();
				float marginY = getCurrentMarginY();
				screenCoords[0] = (int) ((pdfCoords[0] * zoom + ((int) marginX - left)));
				screenCoords[1] = (int) ((pdfCoords[1] * zoom + ((int) marginY - top)));
			}
		}
		return screenCoords;
	}

	@Override
	public Rect convertToScreenRect(Rect pdfRect) {
		Rect screenRect = null;
		if (pdfRect != null) {
			float zoomLevel = getCurrentZoomLevel();
			if (zoomLevel != 0) {
				screenRect = new Rect();
				int left = mLeft - mWidth / 2;
				int top = mTop - mHeight / 2;
				float marginX = getCurrentMarginX();
				float marginY = getCurrentMarginY();
				int leftX = (int) marginX - left;
				int topY = (int) marginY - top;
				screenRect.left = (int) (pdfRect.left * zoomLevel + leftX);
				screenRect.right = (int) (pdfRect.right * zoomLevel + leftX);
				screenRect.top = (int) (pdfRect.top * zoomLevel + topY);
				screenRect.bottom = (int) (pdfRect.bottom * zoomLevel + topY);
			}
		}
		return screenRect;
	}

	@Override
	public void deleteImage(String imageKey) {
		if (imageKey != null && !"".equals(imageKey)) {
			for (int i = 0; i < sImageInfoList.size(); i++) {
				if (sImageInfoList.get(i).mImageKey.equals(imageKey)) {
					sImageInfoList.remove(i);
					mEditImageInfo = null;
					clearInfoRect();
					if (mHasSelectInfo != null
							&& mHasSelectInfo.containsKey(imageKey)) {
						mHasSelectInfo.remove(imageKey);
						// Any selection state tied to the deleted image is dropped too, so a later
						// touch cannot refer to it.
						if (imageKey.equals(mTouchkey)) {
							mTouchkey = "";
						}
						if (mEditImageInfo != null
								&& mEditImageInfo.mImageKey.equals(imageKey)) {
							mEditImageInfo = null;
						}
					}
					invalidate();
				}
			}
		} else {
			Log.e("imageKey", "需要删除的图片的Key为空");
		}
	}

	@Override
	public void deletePath(String pathKey) {
		if (pathKey != null && !"".equals(pathKey)) {
			if (mHasSelectInfo.containsKey(pathKey)) {
				mHasSelectInfo.remove(pathKey);
			}
			PaintUtil.deletePath(pathKey);
			if (mTouchMode == 1) {
				mChange = true;
			}
			clearInfoRect();
			getFocus();
			invalidate();
		} else {
			// An empty key falls back to mKey, the note currently being edited. mChange is raised
			// only in touch mode 1.
			if (mKey != null && !"".equals(mKey)) {
				if (mHasSelectInfo.containsKey(mKey)) {
					mHasSelectInfo.remove(mKey);
				}
				PaintUtil.deletePath(mKey);
				if (mTouchMode == 1) {
					mChange = true;
				}
				clearInfoRect();
				getFocus();
				invalidate();
			}
		}
	}

	/**
	 * 
	 * @Description: 在页面上画出查找结果
	 * @return void
	 * @throws
	 */
	public void drawSearchResult(Canvas canvas, int left, int top) {
		List<FindResult> tempResultList = null;
		// Away from the page that was searched, the results are taken from mTempResultList. Only
		// the match at mCurrentSearchIndex on the searched page gets the current-match color.
		if (mCurrentSearchPage != mCurrentPageIndex) {
			tempResultList = mTempResultList;
		} else {
			tempResultList = mFindResultList;
		}
		if (tempResultList == null) {
			return;
		}
		float zoomLevel = mZoomLevel / 1000.0f;
		for (int i = 0; i < tempResultList.size(); i++) {
			if (mCurrentSearchIndex == i
					&& mCurrentSearchPage == mCurrentPageIndex) {
				mSearchPaint.setColor(mCurrentMatchColor);
			} else {
				mSearchPaint.setColor(mOtherMatchColor);
			}
			List<Rect> list = tempResultList.get(i).markers;
			for (int j = 0; j < list.size(); j++) {
				Rect rect = list.get(j);
				// Result rectangles are in page units. They are scaled by the zoom level only and
				// offset by the page's screen origin.
				int rleft = (int) (left + rect.left * zoomLevel);
				int rtop = (int) (top + rect.top * zoomLevel);
				int rright = (int) (left + rect.right * zoomLevel);
				int rbttom = (int) (top + rect.bottom * zoomLevel);
				canvas.drawRect(rleft, rtop, rright, rbttom, mSearchPaint);
			}
		}
	}

	@Override
	public void editImage(String imageKey, int pageno, int x, int y, int w,
			int h, boolean under) {
		// Edits only happen when mPageState is 0. A page number outside 0..getPageCount()-1 is
		// logged and ignored.
		if (imageKey != null && !"".equals(imageKey) && mPageState == 0) {
			if (pageno < 0 || pageno >= getPageCount()) {
				Log.e("pageNumber", "图片指定的页码超出PDF页数范围");
				return;
			}
			for (int i = 0; i < sImageInfoList.size(); i++) {
				if (sImageInfoList.get(i).mImageKey.equals(imageKey)) {
					sImageInfoList.get(i).mImagePage = pageno;
					w = (int) translatePosition(1, w);
					h = (int) translatePosition(1, h);
					sImageInfoList.get(i).mImageRect.left = (int) translatePosition(
							1, x);
					sImageInfoList.get(i).mImageRect.top = (int) translatePosition(
							1, y);
					// Right and bottom are derived from the converted left and top plus the
					// converted width and height, so the rectangle keeps its size.
					sImageInfoList.get(i).mImageRect.right = sImageInfoList
							.get(i).mImageRect.left + w;
					sImageInfoList.get(i).mImageRect.bottom = sImageInfoList
							.get(i).mImageRect.top + h;
					sImageInfoList.get(i).mImageIsUnderText = under;

					if (mEditImageInfo != null && mTouchDownRect != null
							&& mEditImageInfo.mImageKey.equals(imageKey)) {
						// The touch rectangle is rebuilt in screen pixels around the edited image
						// with a 10-pixel margin. For example, an image at (30,40) sized 100x50
						// with mWidth/2 equal to mLeft gives the rectangle (20,30,140,100).
						float totalScale = mScaling0
								* (mZoomLevel * 0.001f);
						Rect r2 = translateImageRect(totalScale,
								mEditImageInfo.mImageRect);
						int left = mWidth / 2 - mLeft + r2.left;
						int top = mHeight / 2 - mTop + r2.top;
						int right = r2.width() + left;
						int bottom = r2.height() + top;
						mTouchDownRect.set(left - 10, top - 10, right + 10,
								bottom + 10);
					} else {
						clearInfoRect();
					}
					invalidate();
				}
			}
		} else {
			Log.e("imageKey", "需要编辑的图片的Key为空");
		}
	}

	@Override
	public int getCurrentPageHeight(int pageno) {
		// mPageSizes rows hold {width, height}. An odd mRotation swaps which index is read. For
		// example, a 600-unit side at mScaling0 1.0 and mZoomLevel 1500 gives 900 pixels.
		return (int) (mPageSizes[pageno][mRotation % 2 == 0 ? 1 : 0]
				* mScaling0 * (mZoomLevel * 0.001f));
	}

	public PageInfo getCurrentPageInfo() {
		// The scale is passed in thousandths, so mScaling0 1.0 at mZoomLevel 1500 is sent as 1500.
		return new PageInfo(this, mCurrentPageIndex, mLeft, mTop,
				(int) (mScaling0 * mZoomLevel), mTouchMode);
	}

	@Override
	public int getCurrentPageNum() {
		return mCurrentPageIndex;
	}

	@Override
	public int getCurrentPageWidth(int pageno) {
		return (int) (mPageSizes[pageno][mRotation % 2 == 0 ? 0 : 1]
				* mScaling0 * (mZoomLevel * 0.001f));
	}

	/**
	 * Snaps the combined scale to the nearest multiple of 800 when it is within 5 of it, so float
	 * rounding does not hide a standard step. For example, 803 and 1595 become 800 and 1600, while
	 * 1204 is returned unchanged.
	 */
	public int getCurrentScale() {
		int scale = (int) (mScaling0 * mZoomLevel);
		int times = (scale + 5) / 800;
		int result = times * 800;
		if (Math.abs(scale - result) <= 5) {
			return result;
		}
		return scale;
	}

	@Override
	public float getCurrentZoomLevel() {
		// mZoomLevel is stored in thousandths, so 1500 means 1.5.
		return mZoomLevel / 1000.0f;
	}

	@Override
	public ImageInfo getImageInfo() {
		if (mEditImageInfo != null) {
			return mEditImageInfo;
		}
		return null;
	}

	@Override
	public int[] getImageInfoFromKey(String imageKey) {
		// Returns {left, top, width, height} for the last matching image. All four values are
		// zeros when no key matches, and the result is null for a null or empty key.
		int[] tempposition = new int[4];
		if (imageKey != null && !"".equals(imageKey) && sImageInfoList != null) {
			for (int i = 0; i < sImageInfoList.size(); i++) {
				if (sImageInfoList.get(i).mImageKey.equals(imageKey)) {
					tempposition[0] = sImageInfoList.get(i).mImageRect.left;
					tempposition[1] = sImageInfoList.get(i).mImageRect.top;
					tempposition[2] = sImageInfoList.get(i).mImageRect.width();
					tempposition[3] = sImageInfoList.get(i).mImageRect.height();
				}
			}
		} else {
			return null;
		}
		return tempposition;
	}

	@Override
	public MarkInfo getMarkInfo(int pageIndex, boolean invidual) {
		if (pageIndex < 0 || PaintUtil.mStrokeInfo == null
				|| pageIndex >= PaintUtil.mStrokeInfo.length
				|| PaintUtil.mStrokeInfo[pageIndex] == null) {
			return null;
		}
		PaintUtil.mStrokeInfo[pageIndex].drawAllPath(1, 0, 0);
		RectF rf = new RectF();
		RectF rectTemp = new RectF();
		ArrayList<Path> pathList = new ArrayList<Path>();
		ArrayList<Integer> onlypath = new ArrayList<Integer>();
		// When invidual is false, the paths listed in mMarkPathNum are left out of both the bounds
		// and the drawing.
		if (!invidual) {
			for (int i = 0; i < PaintUtil.mStrokeInfo[pageIndex].mStroke.mMarkPathNum
					.size(); i++) {
				for (int j = 0; j < PaintUtil.mStrokeInfo[pageIndex].mStroke.mMarkPathNum
						.get(i).size(); j++) {
					onlypath.add(PaintUtil.mStrokeInfo[pageIndex].mStroke.mMarkPathNum
							.get(i).get(j));
				}
			}
		}
		boolean flag;
		for (int i = 0; i < PaintUtil.mStrokeInfo[pageIndex].pathCnt; i++) {
			flag = false;
			for (int k = 0; k < onlypath.size(); k++) {
				if (i == onlypath.get(k)) {
					flag = true;
					break;
				}
			}
			if (!flag) {
				pathList
						.add(PaintUtil.mStrokeInfo[pageIndex].mAllOutLinePath
								.get(i));
			}
		}
		for (int i = 0; i < pathList.size(); ++i) {
			pathList.get(i).computeBounds(rectTemp, true);
			rf.union(rectTemp);
		}
		// If there are no paths, the union stays empty and null is returned before any bitmap is
		// allocated.
		if (rf.right <= 0 || rf.bottom <= 0) {
			return null;
		}
		// The full bitmap reaches 5 pixels past the union's right and bottom edges, so the padded
		// crop below fits inside it.
		int bitwidth = (int) rf.right + 5;
		int bitheight = (int) rf.bottom + 5;
		Bitmap bitmap = Bitmap.createBitmap(bitwidth, bitheight,
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.TRANSPARENT);
		Paint paint = PaintUtil.getPaint();
		for (int i = 0; i < PaintUtil.mStrokeInfo[pageIndex].pathCnt; i++) {
			flag = false;
			for (int k = 0; k < onlypath.size(); k++) {
				if (i == onlypath.get(k)) {
					flag = true;
					break;
				}
			}
			if (!flag) {
				paint.setColor(PaintUtil.mStrokeInfo[pageIndex].mStroke
						.getColor(i, 0));
				canvas
						.drawPath(
								PaintUtil.mStrokeInfo[pageIndex].mAllOutLinePath
										.get(i), paint);
			}
		}
		int x = (int) rf.left - 5;
		int y = (int) rf.top - 5;
		if (x < 0) {
			x = 0;
		}
		if (y < 0) {
			y = 0;
		}
		// The crop keeps 5 pixels of padding on every side, clamped at 0. For example, with bounds
		// from 50 to 150, x is 45 and cropDx is 110, covering 45 to 155. The crop is also limited
		// to the size of the current page.
		int cropDx = (int) (rf.right - x + 5);
		int cropDy = (int) (rf.bottom - y + 5);
		if (rf.right > mPageSizes[mCurrentPageIndex][0]) {
			cropDx = mPageSizes[mCurrentPageIndex][0] - x;
		}
		if (rf.bottom > mPageSizes[mCurrentPageIndex][1]) {
			cropDy = mPageSizes[mCurrentPageIndex][1] - y;
		}
		if (cropDx <= 0 || cropDy <= 0) {
			return null;
		}
		Bitmap mark = Bitmap.createBitmap(bitmap, x, y, cropDx, cropDy);
		Rect position = new Rect(x, y, cropDx + x, cropDy + y);
		MarkInfo mi = new MarkInfo();
		mi.mPosition = position;
		mi.mZoomLevel = mZoomLevel;
		mi.mMark = mark;
		// The full-size bitmap is recycled only after the crop has been taken from it.
		bitmap.recycle();
		return mi;
	}

	public int[] getMaxSize() {
		// The largest width and the largest height are found independently, so they may come from
		// different pages. Both are 0 when there are no page sizes.
		int[] maxSize = new int[2];
		if (mPageSizes != null) {
			for (int i = 0; i < mPageSizes.length; i++) {
				for (int j = 0; j < 2; j++) {
					if (mPageSizes[i][0] > maxSize[0]) {
						maxSize[0] = mPageSizes[i][0];
					}
					if (mPageSizes[i][1] > maxSize[1]) {
						maxSize[1] = mPageSizes[i][1];
					}
				}
			}
		}
		return maxSize;
	}

	@Override
	public Point getPageCenter() {
		int left;
		int top;
		// A page that fits the view is centered on half its scaled size. Otherwise the current
		// offset is used. The result is divided by the zoom to get page units.
		if (getPageWidthScale(getCurrentPageNum()) <= mWidth) {
			left = getPageWidthScale(getCurrentPageNum()) / 2;
		} else {
			left = mLeft;
		}
		if (getPageHeightScale(getCurrentPageNum()) <= mHeight) {
			top = getPageHeightScale(getCurrentPageNum()) / 2;
		} else {
			top = mTop;
		}
		int x = (int) (left / getCurrentZoomLevel());
		int y = (int) (top / getCurrentZoomLevel());
		return new Point(x, y);
	}

	@Override
	public int getPageCount() {
		// Returns 0 until page sizes are set.
		return mPageSizes == null ? 0 : mPageSizes.length;
	}

	@Override
	public int getPageHeight(int pageno) {
		return mPageSizes[pageno][1];
	}

	@Override
	public int getPageState() {
		return mPageState;
	}

	@Override
	public int getPageWidth(int pageno) {
		return mPageSizes[pageno][0];
	}

	@Override
	public int getPaintBeanColor() {
		return mPaintBean.getPaintColor();
	}

	@Override
	public int getPaintBeanWidth() {
		return mPaintWidth;
	}

	@Override
	public ArrayList<Integer> getPathInfoColor(String key) {
		if (key != null && !"".equals(key)) {
			getFocus();
			return PaintUtil.getPathInfoColor(key);
		}
		if (mKey != null && !"".equals(mKey)) {
			getFocus();
			return PaintUtil.getPathInfoColor(mKey);
		}
		return null;
	}

	@Override
	public void getPathInfoFromDB(PathInfo pathInfo, ObjectInputStream inStream) {
		if (mTouchMode == 1)
			mChange = true;
		PaintUtil.getPathInfoFromDB(pathInfo, inStream);
		clearInfoRect();
		getFocus();
		invalidate();
	}

	@Override
	public PathInfo getPathInfoFromKey(String key) {
		if (key != null && !"".equals(key)) {
			if (mTouchMode == 1)
				mChange = true;
			return PaintUtil.getPathInfoFromKey(key);
		}
		if (mKey != null && !"".equals(mKey)) {
			if (mTouchMode == 1)
				mChange = true;
			return PaintUtil.getPathInfoFromKey(mKey);
		}
		clearInfoRect();
		getFocus();
		invalidate();
		return null;
	}

	@Override
	public float getPathInfoScaleX(String pathKey) {
		return PaintUtil.getPathInfoScaleX(pathKey);
	}

	@Override
	public float getPathInfoScaleY(String pathKey) {
		return (PaintUtil.getPathInfoScaleY(pathKey));
	}

	@Override
	public String getPathSelKey() {
		return mKey;
	}

	@Override
	public ArrayList<ArrayList<Integer>> getPathInfoWidth(String key) {
		if (key != null && !"".equals(key)) {
			getFocus();
		} else if (mKey != null && !"".equals(mKey)) {
			key = mKey;
			getFocus();
		} else {
			return null;
		}
		// Passes the zoom as a percentage, so an mZoomLevel of 1500 is sent as 150.0.
		return PaintUtil.getPathInfoWidth(key, mZoomLevel / 10.0f);
	}

	private int mLastPage = -1;

	private int mLastZoomLevel = 0;

	private boolean mIsPDFClosed;

	private static ArrayList<ImageInfo> sImageInfoList;

	private int mSizeState = 0;

	private int mPageTemp;

	private Rect mTouchDownRect;

	ImageInfo mEditImageInfo;

	String mTouchkey;

	private List<FindResult> mFindResultList;

	private List<FindResult> mTempResultList;

	private Paint mSearchPaint;

	private int mCurrentSearchIndex = -1, mCurrentSearchPage;

	private String mCurrentKeyWord;

	private int mCurrentMatchColor;

	private int mOtherMatchColor;

	private int mPaintWidth;

	boolean mIsScoll;

	static HashMap<String, SelectInfo> mHasSelectInfo;

	private PaintBean mPaintBean;

	private boolean mHasEdited;

	// 正在编辑的笔记Key
	private String mKey;

	private boolean mChange;

	private float mScale2;

}
