package com.neusoft.android.pdf.view;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;
import com.neusoft.android.pdf.data.ImageInfo;
import com.neusoft.android.pdf.data.MarkInfo;
import com.neusoft.android.pdf.data.PathInfo;
import com.neusoft.android.pdf.data.PdfPage;
import com.neusoft.android.pdf.data.SelectInfo;
import com.neusoft.android.pdf.utils.PagesManager;
import com.neusoft.android.sign.paintutil.PaintUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public class PagesView extends View implements IPagesView,
		OnImageRenderedListener {
	/** 选择控制点与选择区域的间距 */
	private int mSelectInfoDistance = 20;

	/* -------------------------华丽的分割线---------------------------- */
	// 页面状态
	int mPageState = 0;
	
	// 图纸纵向偏移时，增加当前页在总图纸中的位置的计算
	int [][]mPageSizes;
	int mBmpTop = 0;

	private int mPageTemp;
	private float [] maxRealPageSize = new float[]{0,0};
	
	private int mMarginX = 0;
	private int mMarginY = 0;
	
	private PagesManager mPagesManager  = null;
	int mWidth = 0;
	int mHeight = 0;
	
	int mLeft = 0;
	int mTop = 0;
	
	/**
	 * Zoom is per mille, so 1000 means 100 percent.
	 */
	int mZoomLevel = 1000;

	private int mRotation = 0;
	// 对于原始图像大小的缩放比例(默认为1)
	private float mScaling0 = 1f;
	
	int mCurrentPageIndex = 0;
	private int mLastPageIndex = 0;
	// 图片是否渲染完了
	private boolean mIsRenderingComplete = false;
	// 标记点击的坐标
	private float mDownX = 0;
	private float mDownY = 0;
	// 笔记点位置
	boolean mTouch;
	private Rect mTouchDownRect;
	/**
	 * This is static, so every instance of the view shares it.
	 */
	static HashMap<String, SelectInfo> mHasSelectInfo;
	int mScalePosition;
	int mTouchScale;
	int mKeyIndex;	//笔记所在数组pathinfolist中的位置
	int mPathLength;	//笔记长度
	int mPathHeight;	//笔记高度
	String mTouchkey;			//笔记的key值
	float scaleX;
	float scaleY;
	private ArrayList<String> mSelKey;	//选择区域的key值
	ArrayList<String> mSelectImageKey;

	/** 图片信息列表 */
	private static ArrayList<ImageInfo> sImageInfoList;
	int mInfoRectSpe;
	private boolean isDrawCacheBackGround;
	ImageInfo mEditImageInfo;
	
	// 页码改变接口
	private OnPageChangeListener mOnPageChangeListener;

	private boolean drawPages2(Canvas canvas) {

		Rect localRect1 = new Rect();
		Rect localRect2 = new Rect();
		boolean bComplete = true;
		{
			LinkedList<PdfPage>localList = new LinkedList<PdfPage>();
			// 竖向间距
			float currentVMargin; 
			// 横向间距
			float currentHMargin;
			currentHMargin = getCurrentMarginX();
			currentVMargin = getCurrentMarginY();
			float renderAhead = mPagesManager.getRenderAhead();
			// 检索结果的绘制偏移
			int searchOffsetX = 0;
			int searchOffsetY = 0;
			if (mPagesManager == null) {
			}else{
				mLastPageIndex = (int) mCurrentPageIndex;
				// These are the document coordinates of the view's top-left corner. mLeft and
				// mBmpTop are shifted by however much adjustPosition clamps them.
				int i7 = mLeft - mWidth/2;
				int j = mBmpTop - mHeight/2;
				searchOffsetX = (int) currentHMargin - (mLeft - mWidth / 2);
				searchOffsetY = (int) currentVMargin - (mTop - mHeight / 2);
				int numPage = mPageSizes.length;
				int bounded_i5 = adjustPosition(i7, mWidth,
						(int) currentHMargin, getCurrentMaxPageWidth());
				int bounded_j2 = adjustPosition(j, mHeight, (int) currentVMargin,
						getCurrentDocumentHeight());
				mLeft -= i7;
				mLeft += bounded_i5;
				mBmpTop -= j;
				mBmpTop += bounded_j2;
				// This is reset so the first page that meets the view becomes current. It stays -1
				// when no page is visible, which ends the redraw loop below.
				mCurrentPageIndex = -1;
				int[] tileSize = new int[2];
				
				// 迭代处理每个显示页面，找到哪些属于可显示页面
				// 并计算相应的显示
				float k6 = currentVMargin;
				for (int p_index = 0; p_index < numPage; ++p_index) {
					int numColumns;
					int numRows;
					int currentPageWidth = getCurrentPageWidth(p_index);
					int currentPageHeight = getCurrentPageHeight(p_index);
					int pageLeft = (int) currentHMargin;
					
					int pageRight = (int) (currentPageWidth + currentHMargin);
					int pageTop = (int) k6;
					int pageBottom = (int) (currentPageHeight + k6);
					
					// The test area extends renderAhead times the view height below the top, so
					// pages about to scroll in are queued for rendering early.
					if (rectsintersect(pageLeft, pageTop, pageRight,
							pageBottom, bounded_i5, bounded_j2, bounded_i5
									+ mWidth, bounded_j2
									+ (int) ((float) mHeight * renderAhead))) {
						if (mCurrentPageIndex == -1) {
							mCurrentPageIndex = p_index;
							mPageTemp = p_index;
						}

						int offsetX = pageLeft - bounded_i5;
						int offset2Y = pageTop - bounded_j2;

						// The computed tile size is overwritten just below. Each page is therefore
						// one tile, and numColumns and numRows are 1 for any positive page size.
						getGoodTileSizes(tileSize, currentPageWidth,
								currentPageHeight);
						// 整页作为一个图块
						tileSize[0] = currentPageWidth;
						tileSize[1] = currentPageHeight;
						numColumns = (currentPageWidth + tileSize[0] - 1)
								/ tileSize[0];
						numRows = (currentPageHeight + tileSize[1] - 1)
								/ tileSize[1];
						for (int c = 0; c < numColumns; c++) {
							for (int r = 0; r < numRows; r++) {
								int i18 = c * tileSize[0] + offsetX;
								int i19 = r * tileSize[1] + offset2Y;
								localRect1.left = i18;
								localRect1.top = i19;
								localRect1.right = localRect1.left
										+ tileSize[0];
								localRect1.bottom = localRect1.top
										+ tileSize[1];
								// Tiles inside the render-ahead band go to the manager, but only
								// those on screen are drawn.
								if (localRect1.intersects(0, 0, mWidth,
										(int) (mHeight * renderAhead))) {
									PdfPage localPdfPage = new PdfPage(
											p_index, (int) (mZoomLevel * mScaling0),
											c * tileSize[0], r * tileSize[1],
											mRotation, tileSize[0], tileSize[1]);
									if (localRect1.intersects(0, 0, mWidth,
											mHeight)) {
										Bitmap bitmap = mPagesManager
												.getPageBitmap(localPdfPage);
										if (bitmap != null) {
											localRect2.left = 0;
											localRect2.top = 0;
											localRect2.right = bitmap
													.getWidth();
											localRect2.bottom = bitmap
													.getHeight();
											// 排除白边
											if (localRect1.right > (offsetX + currentPageWidth)) {
												// A tile that reaches past the page edge has its
												// source cut in proportion. For example, a
												// 1000-pixel bitmap over a 1000-pixel tile with 600
												// pixels of page left keeps its first 600 columns.
												localRect2.right = (int) (((float) bitmap
														.getWidth())
														* (offsetX
																+ currentPageWidth - localRect1.left) / (localRect1.right - localRect1.left));
												localRect1.right = offsetX
														+ currentPageWidth;
											}
											if (localRect1.bottom > (offset2Y + currentPageHeight)) {
												localRect2.bottom = (int) (((float) bitmap
														.getHeight())
														* (offset2Y
																+ currentPageHeight - localRect1.top) / (localRect1.bottom - localRect1.top));
												localRect1.bottom = offset2Y
														+ currentPageHeight;
											}
											drawBitmap(canvas, bitmap,
													localRect2, localRect1);
										} else {
											// 位图尚未渲染完成
											bComplete = false;
										}
									}
									localList.add(localPdfPage);
								}
							}
						}
					}
					// Every page, visible or not, moves the running top down by its height plus
					// one margin, so the first page also starts one margin down.
					k6 += currentVMargin
							+ getCurrentPageHeight(p_index);
				}

				// Once every visible tile is drawn, a pending cache-background request causes
				// exactly one more redraw.
				if (bComplete) {
					mIsRenderingComplete = true;
					if (isDrawCacheBackGround)
					{
						isDrawCacheBackGround = false;
						invalidate();
					}
				}
				mPagesManager.setVisibleTiles(localList);
			}

			// 绘制检索结果
			if (bComplete) {
				// Search hits are drawn only over a fully rendered view.
				drawSearchResult(canvas, searchOffsetX, searchOffsetY);
			}
			if (mPageState == 1) {
				if (mLastPageIndex != mCurrentPageIndex)
				{		
					// Subtracting the height and margin of each earlier page makes mTop a position
					// within the new current page. mOnPageChangeListener must be set whenever
					// mPageState is 1.
					float currentLowerPage = mBmpTop; // 摸拟一页最初的顶部位置
					if ((int) mCurrentPageIndex == 0)
						currentLowerPage = mBmpTop;
					else
						for (int b = 0; b < (int) mCurrentPageIndex; ++b) {
							currentLowerPage -= (getCurrentPageHeight(b) + getCurrentMarginY());
						}
	
					mTop = (int) currentLowerPage;
					
					mOnPageChangeListener.onPageNumChanged();				
					mLastPageIndex = (int) mCurrentPageIndex;
				}
				
			}
	
			// Redrawing repeats until the missing bitmaps arrive.
			if (!bComplete && mCurrentPageIndex != -1) {
	
				invalidate();
			}
		}
		return bComplete;
	}

	// 将视口纵向移到给定矩形的中心
	private void fitViewPortToRect(Rect rect) {
		int viewLeft = mLeft - mWidth / 2;
		int viewTop = mTop - mHeight / 2;
		float zoom = mZoomLevel / 1000.0f;
		// mZoomLevel is per mille, so 1500 gives a factor of 1.5. The rect is in unzoomed page
		// coordinates, and its scaled centre is compared with mLeft and mTop.
		int dx = (int) ((rect.left * zoom + rect.right * zoom) / 2.0f - mLeft);
		int dy = (int) ((rect.top * zoom + rect.bottom * zoom) / 2.0f - mTop);
		// Only the vertical offset is scrolled; the result of the horizontal clamp is not applied.
		adjustPosition(viewLeft + dx, mWidth, (int) getCurrentMarginX(), getCurrentPageWidth(mCurrentPageIndex));
		doScroll(0, adjustPosition(dy + viewTop, mHeight, (int) getCurrentMarginY(),
				getCurrentPageHeight(mCurrentPageIndex)) - viewTop);
	}

	private MarkInfo getCurrentMarkInfo(int pageIndex) {

		// This returns null when the page index is out of range, or the page has no strokes, no
		// outline paths, or nothing right of or below the origin.
		if (pageIndex < 0
				|| PaintUtil.mStrokeInfo == null
				|| pageIndex >= PaintUtil.mStrokeInfo.length
				|| PaintUtil.mStrokeInfo[pageIndex] == null)
			return null;

		// 画笔记
		float currentZoomLevel = mZoomLevel * 0.001f;

		// extra space around page
		final int PAGE_SURROUND = 5;

		PaintUtil.mStrokeInfo[pageIndex].drawAllPath(currentZoomLevel, 0, 0);

		RectF rf = new RectF();
		RectF rfAll = new RectF();
		ArrayList<Path> paths = PaintUtil.mStrokeInfo[pageIndex].mAllOutLinePath;

		if (paths == null)
			return null;

		for (int i = 0; i < paths.size(); i++) {
			paths.get(i).computeBounds(rf, true);
			rfAll.union(rf);
		}

		if ((rfAll.right <= 0) || (rfAll.bottom <= 0))
			return null;

		// The bitmap starts at the page origin, so path coordinates need no shift before cropping.
		Bitmap bmp = Bitmap.createBitmap((int) rfAll.right + PAGE_SURROUND, (int) rfAll.bottom + PAGE_SURROUND,
				Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bmp);
		{
			int left = 0;
			int top = 0;

			c.drawColor(Color.TRANSPARENT);
			// 画笔记
			Paint paint = PaintUtil.getPaint();
			// pathCnt must not exceed the number of outline paths.
			for (int i = 0; i < PaintUtil.mStrokeInfo[pageIndex].pathCnt; i++) {
				paint.setColor(PaintUtil.mStrokeInfo[pageIndex].mStroke.getColor(i, 0));
				c.drawPath(PaintUtil.mStrokeInfo[pageIndex].mAllOutLinePath.get(i), paint);
			}

			// crop the bitmap down
			if (paths != null) {

				// For example, bounds (100, 200, 300, 400) give a 305 by 405 bitmap and a 210 by
				// 210 crop from (95, 195), which ends exactly at the bitmap edge.
				left = (int) rfAll.left - PAGE_SURROUND;
				top = (int) rfAll.top - PAGE_SURROUND;
				if (left < 0)
					left = 0;

				if (top < 0)
					top = 0;

				int width = (int) (rfAll.right - (float) left + PAGE_SURROUND);
				int height = (int) (rfAll.bottom - (float) top + PAGE_SURROUND);

				// The crop is limited to the current page size.
				if (rfAll.right > getCurrentPageWidth(pageIndex))
					width = getCurrentPageWidth(pageIndex) - left;

				if (rfAll.bottom > getCurrentPageHeight(pageIndex))
					height = getCurrentPageHeight(pageIndex) - top;

				if (width > 0 && height > 0) {
					Bitmap cropBmp = Bitmap.createBitmap(bmp, left, top, width, height);

					Rect outer = new Rect(left, top, left + width, top + height);

					MarkInfo mi = new MarkInfo();
					mi.mPosition = outer;
					// mPosition is in pixels at this zoom level.
					mi.mZoomLevel = mZoomLevel;
					mi.mMark = cropBmp;
					bmp.recycle();
					return mi;
				}
			}
		}
		return null;
	}

	final int getCurrentDocumentHeight() {
		int total_height = 0;
		int pagecount = mPageSizes.length;
		for (int i = 0; i < pagecount; i++) {
			total_height += getCurrentPageHeight(i);
		}
		// Margins lie only between pages, so three pages of 1000 with a margin of 10 give 3020.
		// With no pages the result is minus one margin.
		total_height += (pagecount - 1) * getCurrentMarginY();
		return total_height;
	}

	final float getCurrentMarginX() {
		// Margins scale with zoom, so a margin of 20 at zoom 1500 becomes 30.
		return (float) mMarginX * mZoomLevel * 0.001f;
	}
	final float getCurrentMarginY() {
		return (float) mMarginY * mZoomLevel * 0.001f;
	}
	final int getCurrentMaxPageWidth() {
		// Odd rotation values swap the axes, so the largest page height serves as the width.
		return (int) (maxRealPageSize[(mRotation % 2 == 0) ? 0 : 1] * mScaling0 * (mZoomLevel * 0.001f));
	}
	/**
	 * The touch point is moved from screen to page coordinates; currentRight holds the y value.
	 * Scanning from the end treats later entries as lying on top.
	 */
	private void getEditImage(float eventX, float eventY) {
		// 计算点中的点的图片信息
		float currentLeft = eventX - (mWidth / 2 - mLeft);
		float currentRight = eventY - (mHeight / 2 - mTop);
		mSelectImageKey.clear();
		// Images not under text are checked first. A hit there clears bIsFirst, which leaves
		// mEditImageInfo unchanged.
		boolean bIsFirst = true;
		// 先判断是否点中图片
		for (int len = sImageInfoList.size() - 1; len >= 0; --len) {
			// 必须是当前页的信息
			if (sImageInfoList.get(len).mImagePage != getCurrentPageNum())
				continue;

			// 不需要 移至图片下的文字处理
			if (!sImageInfoList.get(len).mImageIsUnderText) {
				// 图片 移至图片下的文字 获得屏幕显示的位置
				Rect imageRect = new Rect(sImageInfoList.get(len).mImageRect.left,
						sImageInfoList.get(len).mImageRect.top, sImageInfoList.get(len).mImageRect.right,
						sImageInfoList.get(len).mImageRect.bottom);
				imageRect = translateImageRect(getCurrentZoomLevel() / 1.0f, imageRect);
				if (currentLeft >= imageRect.left && currentRight >= imageRect.top && currentLeft <= imageRect.right
						&& currentRight <= imageRect.bottom) {
					mSelectImageKey.add(sImageInfoList.get(len).mImageKey);
					if (bIsFirst) {
						bIsFirst = false;
					}
				}
			}
		}

		// 判断是否点中 移至图片下的文字
		for (int len = sImageInfoList.size() - 1; len >= 0; --len) {
			// 必须是当前页的信息
			if (sImageInfoList.get(len).mImagePage != getCurrentPageNum())
				continue;
			// 需要 移至图片下的文字处理
			if (sImageInfoList.get(len).mImageIsUnderText) {
				// 图片 移至图片下的文字 获得屏幕显示的位置
				Rect imageRect = new Rect(sImageInfoList.get(len).mImageRect.left,
						sImageInfoList.get(len).mImageRect.top, sImageInfoList.get(len).mImageRect.right,
						sImageInfoList.get(len).mImageRect.bottom);
				imageRect = translateImageRect(getCurrentZoomLevel() / 1.0f, imageRect);
				if (currentLeft >= imageRect.left && currentRight >= imageRect.top && currentLeft <= imageRect.right
						&& currentRight <= imageRect.bottom) {

					mSelectImageKey.add(sImageInfoList.get(len).mImageKey);

					// Only this pass sets mEditImageInfo, choosing the topmost under-text image
					// that was hit.
					if (bIsFirst) {
						mEditImageInfo = sImageInfoList.get(len);
						bIsFirst = false;
					}
				}
			}
		}
	}
	// 编辑状态
	private Rect getEffectiveArea() {
		// This is the current page's rect on screen, clipped to the view bounds.
		int top = mHeight / 2 - mTop;
		int left = mWidth / 2 - mLeft;
		int right = getCurrentPageWidth(mCurrentPageIndex) + left;
		int bottom = getCurrentPageHeight(mCurrentPageIndex) + top;

		if (top < 0) {
			top = 0;
		}
		if (left < 0) {
			left = 0;
		}
		if (right > mWidth) {
			right = mWidth;
		}
		if (bottom > mHeight) {
			bottom = mHeight;
		}

		return new Rect(left, top, right, bottom);
	}
	private void getFocus() {
		setFocusable(true);
		setFocusableInTouchMode(true);
		// request the focus for the view
		requestFocus();
	}
	
	private int getGoodTileSize(int size, int min_size, int max_size) {
		// If the bounds cross, min_size wins.
		return Math.max(min_size, Math.min(size, max_size));
	}
	private void getGoodTileSizes(int[] wh, int widthSample_size,
			int heightSample_size) {
		// Width is held to 512..1280, and height is capped so a tile has at most 256 × 1280 =
		// 327680 pixels. Width 512 allows a height of 640, while width 1280 allows only 256.
		// max_height is never below 256, so the range never inverts.
		wh[0] = getGoodTileSize(widthSample_size, 512, 1280);
		int max_height = (256 * 1280) / wh[0];

		wh[1] = getGoodTileSize(heightSample_size, 256, max_height);
	}
	/**
	 * 获得页面对应的图片和音频信息。通过KEY
	 * 
	 * @param key
	 *            存放图片的KEY
	 * @return 页面对应的图片和音频信息
	 */
	final ImageInfo getImageInfoFromKey2(String key) {
		// 判断KEY是否空
		if (key == null || "".equals(key) || sImageInfoList == null) {
		} else {
			// 循环处理
			for (int i = 0; i < sImageInfoList.size(); ++i) {
				// 如果KEY相同 返回当前的图片和音频信息
				if (sImageInfoList.get(i).mImageKey.equals(key)) {
					return sImageInfoList.get(i);
				}
			}
		}
		// This is also reached for a null or empty key or a missing list; otherwise the first
		// equal key wins.
		return null;
	}
	final int getLowerBound(int scrollValue, int extent, int max) {
		// For example, extent 100, max 50 and scroll 80 give 70.
		if (max <= scrollValue) {
			return  extent + max - scrollValue;
		}
		return 0;
	}
	final int getPageHeightScale(int pageNum) {
		return (int) (mPageSizes[pageNum][1] * getCurrentZoomLevel());
	}
	final int getPageWidthScale(int pageNum) {
		return (int) (mPageSizes[pageNum][0] * getCurrentZoomLevel());
	}
	final int getUpperBound(int scrollValue, int extent, int max) {
		// For example, extent 100, max 300 and scroll 100 give 400.
		if (max <= scrollValue) {
			return extent;
		} else
			return extent * 2 + max - scrollValue;
	}
	private void isInArea() {
		mTouchkey = "";
		mTouch = false;
		SelectInfo selectInfo = null;
		//检测是不是有效区域，并进行处理
		for(int i = 0; i < mSelKey.size() && mHasSelectInfo.size() > 0; i ++) 
		{
			// Every key in mSelKey must have an entry in mHasSelectInfo.
			selectInfo = mHasSelectInfo.get(mSelKey.get(i));
			if(selectInfo.mMode ==3)
			{
				mTouchDownRect = selectInfo.mRect;
				// 800 works as a cap on squared distance. Each axis must be under 20 pixels, so a
				// hit corner gives less than 2·20² = 800, and a corner not hit keeps 800.
				int [] minDis = {800, 800,800,800};
				mTouchScale = 0;
				//判断点击事件是否在选择区域的缩放控制点有效区域范围内
				//点击的点在控制点的右下方
				if(Math.abs(mTouchDownRect.right- mDownX)<mSelectInfoDistance && Math.abs(mTouchDownRect.bottom- mDownY)<mSelectInfoDistance)
				{
					mScalePosition = 1;
					minDis[0] = (int)((mTouchDownRect.right- mDownX)*(mTouchDownRect.right- mDownX)+(mTouchDownRect.bottom- mDownY)*(mTouchDownRect.bottom- mDownY));
					mTouchScale = 1;
					mTouch = true;
				}
				//点击的点在控制点的右上方
				if(Math.abs(mTouchDownRect.right- mDownX)<mSelectInfoDistance && Math.abs(mTouchDownRect.top- mDownY)<mSelectInfoDistance)
				{
					mScalePosition = 2;
					minDis[1] = (int)((mTouchDownRect.right- mDownX)*(mTouchDownRect.right- mDownX)+(mTouchDownRect.top- mDownY)*(mTouchDownRect.top- mDownY));
					mTouchScale = 1;
					mTouch = true;
				}
				//点击的点在控制点的左下方
				if(Math.abs(mTouchDownRect.left- mDownX)<mSelectInfoDistance && Math.abs(mTouchDownRect.bottom- mDownY)<mSelectInfoDistance)
				{
					mScalePosition =3;
					minDis[2] = (int)((mTouchDownRect.left- mDownX)*(mTouchDownRect.left- mDownX)+(mTouchDownRect.bottom- mDownY)*(mTouchDownRect.bottom- mDownY));
					mTouchScale = 1;
					mTouch = true;
				}
				//点击的点在控制点的左上方
				if(Math.abs(mTouchDownRect.left- mDownX)<mSelectInfoDistance && Math.abs(mTouchDownRect.top- mDownY)<mSelectInfoDistance)
				{
					mScalePosition =4;
					minDis[3] = (int)((mTouchDownRect.left- mDownX)*(mTouchDownRect.left- mDownX)+(mTouchDownRect.top- mDownY)*(mTouchDownRect.top- mDownY));
					mTouchScale = 1;
					mTouch = true;
				}
				if(mTouchScale ==1){
					int min = minDis[0];
					// Ties go to the later corner because of >=. Positions are 1 bottom-right, 2
					// top-right, 3 bottom-left and 4 top-left.
					for(int j=0;j<4;j++)
					{
						if(min>=minDis[j])
						{
							min = minDis[j];
							mScalePosition = j+1;
						}
					}
					if(min<800)
					{
						if(selectInfo.mIsMark)
						{
							for(int p = 0; p < PaintUtil.mPathInfoList.size(); p++)
							{
								PathInfo pathInfo = PaintUtil.mPathInfoList.get(p);
								if(mSelKey.get(i).equals(pathInfo.mPathKey))
								{
									// Path bounds are stored a thousand times larger. At zoom
									// 1000, an mMinX of 150000 is 150 pixels into the page, and
									// adding mWidth/2 - mLeft gives the screen position.
									int mTouchDownLeft = (int) (((pathInfo.mMinX * mZoomLevel*0.001f)/1000) - mLeft + mWidth / 2);
									int mTouchDownTop = (int) (((pathInfo.mMinY * mZoomLevel*0.001f)/1000) - mTop
											+ mHeight / 2);
									int mTouchDownRight = (int) (((pathInfo.mMaxX * mZoomLevel*0.001f)/1000) - mLeft + mWidth / 2);
									int mTouchDownBottom = (int) (((pathInfo.mMaxY * mZoomLevel*0.001f)/1000) - mTop
											+ mHeight / 2);
									if(pathInfo.mPathWidth.get(0).size()>3)
									{
										// The padding grows with the stroke width at index 1
										// relative to zoom. Width lists of three or fewer entries
										// use 10 pixels.
										mInfoRectSpe =  ( int ) ( (pathInfo.mPathWidth.get(0).get(1)/(mZoomLevel))*10+10);
									}else
									{
										mInfoRectSpe = 10;
									}
									mTouchDownRect= new Rect(
											mTouchDownLeft - mInfoRectSpe, mTouchDownTop - mInfoRectSpe, mTouchDownRight
											+ mInfoRectSpe, mTouchDownBottom + mInfoRectSpe);
									mHasSelectInfo.get(mSelKey.get(i)).mRect = mTouchDownRect;
									mKeyIndex = p;		//pointinfolist中的位置
									// Dividing by the path's own scale gives the length and height
									// of the unscaled stroke.
									mPathLength =(int) ((mTouchDownRight-mTouchDownLeft)/pathInfo.mScaleX);
									mPathHeight =(int) ((mTouchDownBottom-mTouchDownTop)/pathInfo.mScaleY);
									scaleX = pathInfo.mScaleX;
									scaleY = pathInfo.mScaleY;
								}
							}
						}
						mTouchkey = mSelKey.get(i);
						break;
					}else
					{
						mScalePosition = 0;
						mTouchScale = 0;
						mTouch = false;
					}
				}
			}
			// This is also reached when no corner was hit, so a touch inside the box selects it.
			// The first key in mSelKey order wins.
			if(selectInfo.mRect.contains((int)this.mDownX, (int)this.mDownY))
			{
				if(selectInfo.mIsMark)
				{
					for(int p = 0; p < PaintUtil.mPathInfoList.size(); p++)
					{
						PathInfo pathInfo = PaintUtil.mPathInfoList.get(p);
						if(mSelKey.get(i).equals(pathInfo.mPathKey))
						{
							int mTouchDownLeft = (int) (((pathInfo.mMinX * mZoomLevel*0.001f)/1000) - mLeft + mWidth / 2);
							int mTouchDownTop = (int) (((pathInfo.mMinY * mZoomLevel*0.001f)/1000) - mTop
									+ mHeight / 2);
							int mTouchDownRight = (int) (((pathInfo.mMaxX * mZoomLevel*0.001f)/1000) - mLeft + mWidth / 2);
							int mTouchDownBottom = (int) (((pathInfo.mMaxY * mZoomLevel*0.001f)/1000) - mTop
									+ mHeight / 2);
							if(pathInfo.mPathWidth.get(0).size()>3)
							{
								mInfoRectSpe =  ( int ) ( (pathInfo.mPathWidth.get(0).get(1)/(mZoomLevel))*10+10);
							}else
							{
								mInfoRectSpe = 10;
							}
							mTouchDownRect= new Rect(
									mTouchDownLeft - mInfoRectSpe, mTouchDownTop - mInfoRectSpe, mTouchDownRight
									+ mInfoRectSpe, mTouchDownBottom + mInfoRectSpe);
							mHasSelectInfo.get(mSelKey.get(i)).mRect = mTouchDownRect;
							mKeyIndex = p;		//pointinfolist中的位置
							mPathLength =(int) ((mTouchDownRight-mTouchDownLeft)/pathInfo.mScaleX);
							mPathHeight =(int) ((mTouchDownBottom-mTouchDownTop)/pathInfo.mScaleY);
							scaleX = pathInfo.mScaleX;
							scaleY = pathInfo.mScaleY;
						}
					}
				}
				mTouch = true;
				mTouchkey = mSelKey.get(i);
				break;
			}
		}
	}
}
