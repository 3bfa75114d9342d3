package com.neusoft.android.pdf.view;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import android.widget.Scroller;
import com.neusoft.android.pdf.data.ImageInfo;
import com.neusoft.android.pdf.data.PdfPage;
import com.neusoft.android.pdf.data.SelectInfo;
import com.neusoft.android.pdf.utils.LruCache;
import com.neusoft.android.pdf.utils.PagesManager;
import com.neusoft.android.sign.painttoolbar.PaintBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;

public class PagesView extends View implements IPagesView, OnImageRenderedListener {
	private CacheBitmapListener mBitmapListener;
	private static ArrayList<ImageInfo> sImageInfoList;
	static HashMap<String, SelectInfo> mHasSelectInfo;
	private LruCache<String,Bitmap> mLru;
	private ArrayList<String> mImageKeyList;
	private Bitmap mCacheBackGroundBitmap;
	private boolean isDrawCacheBackGround;
	int[][] mPageSizes;
	private int mCacheBackGroundDisLeft = 0;
	private int mCacheBackGroundDisTop = 0;
	int MIN_ZOOM = 500;
	int mPageState = 0;
	int mBmpTop = 0;
	int mTouchScale;
	String mTouchkey;
	private PaintBean mPaintBean;
	private int mMaxZoom = 2500;
	private PagesManager mPagesManager = null;
	int mWidth = 0;
	int mHeight = 0;
	int mLeft = 0;
	int mTop = 0;
	int mZoomLevel = 1000;
	private int mRotation = 0;
	private float mScaling0 = 1;
	int mCurrentPageIndex = 0;
	private boolean mIsRenderingComplete = false;
	Scroller mScroller = null;
	private boolean mScaleFlag = true;
	private int mScale = 0;
	private int mInfoCircleR;
	private int mLastPaintBeanWidth = -1;
	private int mLastPaintBeanColor = 1;
	private Paint mPaint;
	private Paint mPaint1;
	private int mRectColor; // 未选中时的矩形颜色
	private int mRectWidth; //未选中时的矩形边框宽度 
	private int mRectColor1; // 选中时的矩形颜色
	private int mRectWidth1; //选中时的矩形边框宽度 
	private Paint mPDFBackgroundPaint = null; //页面背景颜色
	private Rect mPDFBackgroundArea = new Rect();
	
	/**
	 * Applies a saved position when pageNum is given, otherwise lays out the current page for
	 * pageState, then reapplies the paint and selection styles.
	 */
	private void configPageSize(PageInfo pageNum,int pageState) {
		if(mPagesManager == null) {
			return;
		}
		if(mPagesManager.getPageSizes() == null) {
			return;
		}
		if(pageNum != null) {
			if(mWidth > 0) {
				// mScaling0 only ever shrinks pages to fit: a 1440-wide first page in a 720-wide
				// view gives 0.5, and a narrower page gives 1.
				mScaling0 = Math.min(1,(float)mWidth/mPageSizes[0][0]);
			} else {
				mScaling0 = 1f;
			}
			int scale = pageNum.scale > mMaxZoom ? mMaxZoom : pageNum.scale < MIN_ZOOM ? MIN_ZOOM : pageNum.scale;
			// Dividing by mScaling0 lets drawPages recover the clamped scale as mZoomLevel *
			// mScaling0, e.g. 1000 / 0.5 = 2000, and 2000 * 0.5 = 1000.
			mZoomLevel = (int)(scale / mScaling0);
			int page = pageNum.page;
			// An out-of-range page index is clamped rather than rejected.
			if (page >= mPageSizes.length) {
				page = mPageSizes.length - 1;
			} else if (page < 0) {
				page = 0;
			}
			mCurrentPageIndex = page;
			mLeft = pageNum.left;
			mTop = pageNum.top;
			return;
		}
		switch (pageState) {
		case 0:
			Log.e("SCREEN_NORMAL_MODE", "SCREEN_NORMAL_MODE");
			mZoomLevel = 1000;
			mScaling0 = 1;
			// A landscape view fits the page height and a portrait view fits the width; a square
			// view keeps the zoom and offsets as they are.
			if (mWidth > mHeight) {
				adjustHeight2();
			} else if (mWidth < mHeight) {
				int pageNo = mCurrentPageIndex;
				if (pageNo < 0) {
					pageNo = 0;
				}
				// Pages wider than 1440 lower MIN_ZOOM to 300, and nothing here sets it back.
				if(mPageSizes[pageNo][0] > 1440){
					MIN_ZOOM = 300;
				}
				adjustWidth2();
			}
			break;
		case 1:
			if (mHeight > mWidth) {
				// In continuous mode the page is fitted only when its scaled size is smaller than
				// the view; otherwise it is just centred.
				if (getPageWidthScale(getCurrentPageNum()) < mWidth) {
					adjustWidth2();
				} else {
					adjustCenter();
				}
			} else if (mHeight < mWidth) {
				if (getPageHeightScale(getCurrentPageNum()) < mHeight) {
					adjustHeight2();
				} else {
					adjustCenter();
				}
			} else {
				adjustCenter();
			}
			break;
		case 2:
			adjustWidth2();
			break;
		}
		// 1 and -1 are the initial values, so the last pen is restored only once both colour and
		// width have been set.
		if ((mLastPaintBeanColor != 1) && (mLastPaintBeanWidth != -1)) {
			mPaintBean.setPaintColor(mLastPaintBeanColor);
			setPaintBeanWidth(mLastPaintBeanWidth);
		}
		setSelStateInfo(mRectColor, mRectWidth);
		setEditStateInfo(mRectColor1, mRectWidth1, mInfoCircleR);
		// Selection styles are reapplied first so the touched item's state is drawn with them.
		if(mHasSelectInfo.containsKey(mTouchkey)){
			setSelState(mTouchkey, mHasSelectInfo.get(mTouchkey).mMode);
		}
	}

	/**
	 * mLeft and mTop are the page coordinates of the view centre; an axis scrolls only when the
	 * page is larger than the view on that axis.
	 */
	private void doScroll(int dx, int dy) {
		//宽度方向大于视图宽度时可滚动
		if (getPageWidthScale(getCurrentPageNum()) > mWidth) {
			mLeft += dx;
		}
		//单页模式时，高度方向大于视图高度时可滚动
		if(mPageState == 0){
			if (getPageHeightScale(getCurrentPageNum()) > mHeight) {
				mTop += dy;
			}
		}
		//连续模式时，高度滚动范围为文档尺寸
		if(mPageState == 1){
			// mBmpTop is the centre position in the whole document; adjustPosition clamps its top
			// edge and the correction is added back.
			mBmpTop += dy;
			int beforeAdjust = mBmpTop - mHeight/2;
			int after = adjustPosition(beforeAdjust,mHeight,(int)getCurrentMarginY(),getCurrentDocumentHeight());
			mBmpTop +=  after - beforeAdjust;
			float beforeHeight = 0;
			for (int i = 0; i < getCurrentPageNum();i++) {
				beforeHeight += getCurrentPageHeight(i) + getCurrentMarginY();
			}
			// Converts back to a position within the current page, e.g. two earlier pages of 1000
			// with a margin of 20 give 2040, so mBmpTop 2500 gives mTop 460.
			mTop = (int) (mBmpTop - beforeHeight);
		}
		// Selection rects are stale after a scroll and are rebuilt when drawImage runs again.
		clearInfoRect();
		invalidate();
	}
	
	/**
	 * Returns false while any on-screen tile has no bitmap yet; search results and the completion
	 * state wait for that.
	 */
	private boolean drawPages(Canvas canvas) {
		int leftOffset = 0;
		int topOffset = 0;
		boolean result = true;
		Rect r0 = new Rect();
		Rect r1 = new Rect();
		LinkedList<PdfPage> tiles = new LinkedList<PdfPage>();
		float ra = mPagesManager.getRenderAhead();
		if (mPagesManager != null && mPageSizes != null
				&& mCurrentPageIndex >= 0 && mCurrentPageIndex < mPageSizes.length) {
			int leftfirst = mLeft - mWidth/2;
			int topfirst = mTop - mHeight/2;
			float firstOffsetX = getCurrentMarginX();
			float firstOffsetY = getCurrentMarginY();
			int friendTileSize[] = new int [2];
			int pageWidth = getCurrentPageWidth(mCurrentPageIndex);
			int pageHeight = getCurrentPageHeight(mCurrentPageIndex);
			leftOffset = (int) firstOffsetX - leftfirst;
			topOffset = (int) firstOffsetY - topfirst;
			getGoodTileSizes(friendTileSize,pageWidth,pageHeight);
			
			// 整页作为一个图块
			friendTileSize[0] = pageWidth;
			friendTileSize[1] = pageHeight;
			Log.d("PagesView", "pageWidth:" + pageWidth + "  pageHeight:" + pageHeight);
			// Rounds up, so a partial tile still counts; with whole-page tiles both counts are 1.
			int tilesWide = (int) ((pageWidth + friendTileSize[0] - 1) / friendTileSize[0]);  
			int tilesHigh = (int) ((pageHeight + friendTileSize[1] - 1) / friendTileSize[1]);
			int level = (int) (mZoomLevel * mScaling0);
			for (int w = 0 ; w < tilesWide; w++) {
				for (int h = 0; h < tilesHigh; h++) {
					r1.left = leftOffset + w * friendTileSize[0];
					r1.top = topOffset + h * friendTileSize[1];
					r1.right = r1.left + friendTileSize[0];
					r1.bottom = r1.top + friendTileSize[1];
					// Tiles in the render-ahead band below the view are only registered, so the
					// manager can prepare them without drawing them.
					if(!r1.intersects(0, 0, mWidth, (int)(mHeight * ra))) {
						continue;
					}
					PdfPage tile = new PdfPage(mCurrentPageIndex, level,
							w * friendTileSize[0], h * friendTileSize[1],
							mRotation, friendTileSize[0],friendTileSize[1]);
					if (r1.intersects(0, 0, mWidth, mHeight)) {
						Bitmap bitmap = mPagesManager.getPageBitmap(tile);
						if (bitmap != null) {
							r0.left = 0;
							r0.top = 0;
							r0.right = bitmap.getWidth();
							r0.bottom = bitmap.getHeight();
							// Edge tiles are cut to the page, with the source scaled to match: a
							// 1000-wide tile with 600 inside the page keeps 60% of the bitmap
							// width.
							if (r1.right > leftOffset + pageWidth) {
								r0.right = (int) ((float) bitmap.getWidth() * (leftOffset + pageWidth - r1.left) / (r1.right - r1.left));
								r1.right = leftOffset + pageWidth;
							}
							if (r1.bottom > topOffset + pageHeight) {
								r0.bottom = (int) ((float) bitmap.getHeight() * (topOffset + pageHeight - r1.top) / (r1.bottom - r1.top));
								r1.bottom = topOffset + pageHeight;
							}
							drawBitmap(canvas, bitmap, r0, r1);
						} else {
							result = false;
						}
					}
					tiles.add(tile);
				}
			}
			if(result) {
				mIsRenderingComplete = true;
				// Once every visible tile is drawn, the placeholder background is dropped, and one
				// more frame is drawn without the cached snapshot.
				this.setBackgroundDrawable(null);
				if(isDrawCacheBackGround) {
					isDrawCacheBackGround = false;
					invalidate();
				}
			}
			mPagesManager.setVisibleTiles(tiles);
		}
		if(result) {
			drawSearchResult(canvas, leftOffset, topOffset);
		}
		return result;
	}
	
	/**
	 * Draws the snapshot unscaled, shifted by how far mLeft and mTop have moved since
	 * mCacheBackGroundDisLeft and mCacheBackGroundDisTop were recorded.
	 */
	private void drawCacheBackgroud(Canvas canvas, int leftOffset, int topOffset, float scale) {
		if(mCacheBackGroundBitmap == null) {
			return;
		}
		canvas.save();
		Rect r0 = new Rect();
		r0.top = 0;
		r0.left = 0;
		r0.bottom = mCacheBackGroundBitmap.getHeight();
		r0.right = mCacheBackGroundBitmap.getWidth();
		Rect r1 = new Rect();
		r1.left += -(mLeft - mCacheBackGroundDisLeft);
		r1.right = r1.left + r0.right;
		r1.top += -(mTop - mCacheBackGroundDisTop);
		r1.bottom = r1.top + r0.bottom;
		canvas.drawBitmap(mCacheBackGroundBitmap, r0, r1, null);
		canvas.restore();
	}
	
	/**
	 * Draws the images of one layer; isText picks images that are under the text or over it.
	 */
	private void drawImage(Canvas canvas, int leftOffset, int topOffset, float scale,boolean isText,int page) {
		for(int i = 0;i < sImageInfoList.size();i++){
			if(mPageState == 0){
				if(sImageInfoList.get(i).mImagePage == page && isText == sImageInfoList.get(i).mImageIsUnderText){
					Bitmap bitmap = null;
					bitmap = mLru.get(sImageInfoList.get(i).mImageKey);
					// On a cache miss the listener is asked to load the image and the cache is
					// read again; a miss after that is only logged, and the selection frame is
					// still drawn.
					if(bitmap == null){
						mBitmapListener.setBitmap(sImageInfoList.get(i).mImageKey);
						bitmap = mLru.get(sImageInfoList.get(i).mImageKey);
					} 
					Rect rect = translateImageRect(scale,new Rect(sImageInfoList.get(i).mImageRect.left,sImageInfoList.get(i).mImageRect.top,
							sImageInfoList.get(i).mImageRect.right,sImageInfoList.get(i).mImageRect.bottom));
					mImageKeyList.add(sImageInfoList.get(i).mImageKey);
					if(bitmap == null){
						Log.e("bitmap", "\u4e3a\u7a7a,\u56fe\u7247\u4e0d\u5b58\u5728");
					} else {
						canvas.save();
						Rect r0 = new Rect();
						r0.top = 0;
						r0.left = 0;
						r0.bottom = bitmap.getHeight();
						r0.right = bitmap.getWidth();
						Rect r1 = new Rect();
						r1.left = leftOffset + rect.left;
						r1.right = leftOffset + rect.right;
						r1.top = topOffset + rect.top;
						r1.bottom = topOffset + rect.bottom;
						canvas.drawBitmap(bitmap, r0, r1, null);
						canvas.restore();
					}
					
					//画图片选择框
					if(mHasSelectInfo.containsKey(sImageInfoList.get(i).mImageKey)){
						Rect r2 = new Rect();
						// The frame is padded by 10 pixels on each side; mode 3 adds corner
						// handles, mode 1 uses mPaint, and modes 2 and 3 use mPaint1.
						r2.left = leftOffset + rect.left - 10;
						r2.right = leftOffset + rect.right + 10;
						r2.top = topOffset + rect.top - 10;
						r2.bottom = topOffset + rect.bottom + 10;
						if(mHasSelectInfo.get(sImageInfoList.get(i).mImageKey).mMode == 3){
							mPaint1.setStyle(Paint.Style.FILL);
							canvas.drawCircle(r2.left, r2.top, mInfoCircleR, mPaint1);
							canvas.drawCircle(r2.right, r2.top, mInfoCircleR, mPaint1);
							canvas.drawCircle(r2.left, r2.bottom, mInfoCircleR, mPaint1);
							canvas.drawCircle(r2.right, r2.bottom, mInfoCircleR, mPaint1);
						}
						if(mHasSelectInfo.get(sImageInfoList.get(i).mImageKey).mMode == 1){
							mPaint.setStyle(Paint.Style.STROKE);
							canvas.drawRect(r2.left, r2.top, r2.right, r2.bottom, mPaint);
						} else if(mHasSelectInfo.get(sImageInfoList.get(i).mImageKey).mMode == 2 ||
								mHasSelectInfo.get(sImageInfoList.get(i).mImageKey).mMode == 3){						
							mPaint1.setStyle(Paint.Style.STROKE);
							canvas.drawRect(r2, mPaint1);
						}
						Rect rr = translateImageRect(scale, sImageInfoList.get(i).mImageRect);
						int left = mWidth / 2 - mLeft + rr.left;
						int top = mHeight / 2 - mTop + rr.top;
						int right = left + rr.width();
						int bottom = top + rr.height();
						if(mPageState == 1){
							top += getCurrentMarginY();
							bottom += getCurrentMarginY();
						}
						// The padded frame is stored in view coordinates in the image's
						// SelectInfo.
						Rect r = new Rect(left - 10, top - 10, right + 10, bottom + 10);
						mHasSelectInfo.get(sImageInfoList.get(i).mImageKey).mRect = r;
					}
				}				
			} else {
				// In continuous mode the page argument is ignored; pages are walked down from the
				// current one until one ends past the view bottom or pages run out.
				int beforeScale = mTop - mHeight / 2;
				int j = 0;				
				int offset = 0;
				int bottom = 0;//当前页面底部位置
				do {
					if(mCurrentPageIndex + j < mPageSizes.length){
						//当前页面顶部位置
						float beforeRemain = getCurrentMarginY() - beforeScale + offset;
						//页面高度
						int height = getCurrentPageHeight(mCurrentPageIndex + j);
						bottom = (int) beforeRemain + height;
						if(sImageInfoList.get(i).mImagePage == mCurrentPageIndex + j && isText == sImageInfoList.get(i).mImageIsUnderText){
							Bitmap bitmap = null;
							bitmap = mLru.get(sImageInfoList.get(i).mImageKey);
							if(bitmap == null){
								mBitmapListener.setBitmap(sImageInfoList.get(i).mImageKey);
								bitmap = mLru.get(sImageInfoList.get(i).mImageKey);
							} 
							Rect rect = translateImageRect(scale,new Rect(sImageInfoList.get(i).mImageRect.left,sImageInfoList.get(i).mImageRect.top,
									sImageInfoList.get(i).mImageRect.right,sImageInfoList.get(i).mImageRect.bottom));
							mImageKeyList.add(sImageInfoList.get(i).mImageKey);
							if(bitmap == null){
								Log.e("bitmap", "\u4e3a\u7a7a,\u56fe\u7247\u4e0d\u5b58\u5728");
							} else {
								canvas.save();
								Rect r0 = new Rect();
								r0.top = 0;
								r0.left = 0;
								r0.bottom = bitmap.getHeight();
								r0.right = bitmap.getWidth();
								Rect r1 = new Rect();
								r1.left = leftOffset + rect.left;
								r1.right = leftOffset + rect.right;
								r1.top = topOffset + rect.top + offset;
								r1.bottom = topOffset + rect.bottom + offset;
								r1.top += getCurrentMarginY();
								r1.bottom += getCurrentMarginY();
								canvas.drawBitmap(bitmap, r0, r1, null);
								canvas.restore();
							}
							
							//画图片选择框
							if(mHasSelectInfo.containsKey(sImageInfoList.get(i).mImageKey)){
								Rect r2 = new Rect();
								r2.left = leftOffset + rect.left - 10;
								r2.right = leftOffset + rect.right + 10;
								r2.top = topOffset + rect.top - 10 + offset + (int)getCurrentMarginY();
								r2.bottom = topOffset + rect.bottom + 10 + offset + (int)getCurrentMarginY();
								// Here the corner handles are drawn only when mTouchScale is 1.
								if(mHasSelectInfo.get(sImageInfoList.get(i).mImageKey).mMode == 3 && mTouchScale == 1){
									mPaint1.setStyle(Paint.Style.FILL);
									canvas.drawCircle(r2.left, r2.top, mInfoCircleR, mPaint1);
									canvas.drawCircle(r2.right, r2.top, mInfoCircleR, mPaint1);
									canvas.drawCircle(r2.left, r2.bottom, mInfoCircleR, mPaint1);
									canvas.drawCircle(r2.right, r2.bottom, mInfoCircleR, mPaint1);
								}
								if(mHasSelectInfo.get(sImageInfoList.get(i).mImageKey).mMode == 1){
									mPaint.setStyle(Paint.Style.STROKE);
									canvas.drawRect(r2, mPaint);
								} else if(mHasSelectInfo.get(sImageInfoList.get(i).mImageKey).mMode == 2){						
									mPaint1.setStyle(Paint.Style.STROKE);
									canvas.drawRect(r2, mPaint1);
								} else if(mHasSelectInfo.get(sImageInfoList.get(i).mImageKey).mMode == 3){						
									mPaint1.setStyle(Paint.Style.STROKE);
									canvas.drawRect(r2, mPaint1);
								}
								Rect rr = translateImageRect(scale, sImageInfoList.get(i).mImageRect);
								int left = mWidth / 2 - mLeft + rr.left;
								int top = mHeight / 2 - mTop + rr.top;
								int right = left + rr.width();
								int bottom1 = top + rr.height();
								if(mPageState == 1){
									top += getCurrentMarginY();
									bottom1 += getCurrentMarginY();
								}
								Rect r = new Rect(left - 10, top - 10, right + 10, bottom1 + 10);
								mHasSelectInfo.get(sImageInfoList.get(i).mImageKey).mRect = r;
							}
						}
						j++;
						// The next page starts one page height plus one margin lower.
						offset += mPDFBackgroundArea.height() + getCurrentMarginY();
					} else {
						break;
					}
				} while (bottom + getCurrentMarginY() < mHeight);
			}
		}
	}
	
	private void drawBitmap(Canvas canvas, Bitmap bmp,
			Rect src, Rect r1) {
		// Drawing a recycled bitmap throws, so those are skipped.
		if(bmp == null || bmp.isRecycled()) {
			return;
		}
		canvas.drawBitmap(bmp, src, r1, null);
	}
	
	/**
	 * 绘制PDF要显示的背景
	 */
	private void drawPDFBackground(Canvas canvas) {
		float pdfMarginX = getCurrentMarginX();
		float pdfMarginY = getCurrentMarginY();
		int pdfwith = getCurrentPageWidth(mCurrentPageIndex);
		int pdfheight = getCurrentPageHeight(mCurrentPageIndex);
		int screenwith = getWidth();
		int screenheight = getHeight();
		int left = mLeft - screenwith/2;
		int bottom = 0;
		if(mPageState != 1){
			int top = mTop - screenheight/2;
			// During scaling, or within 500 ms of a scroll starting, the rect follows the page
			// unclipped; otherwise it is clipped to the screen.
			if(mScaleFlag == false && mScale != 0)
			{
				int width = (int)(pdfMarginX-left)+ pdfwith;
				int height = (int)(pdfheight - top + pdfMarginY);
				mPDFBackgroundArea.set((int)(pdfMarginX-left),-top,width,height);
			}
			else if(mScroller != null && mScroller.timePassed() < 500)
			{
				int width = (int)(pdfMarginX-left)+ pdfwith;
				int height = (int)(pdfheight - top + pdfMarginY);
				mPDFBackgroundArea.set((int)(pdfMarginX-left),-top,width,height);
			}
			else	//背景限制在屏幕范围内
			{
				int x = Math.max((int)(pdfMarginX-left),0);
				int y = Math.max((int)(pdfMarginY-top),0); 
				int width = Math.min(x + pdfwith,screenwith);
				int height = Math.min(y + pdfheight,screenheight);
				mPDFBackgroundArea.set(x,y,width,height);
			}
		}
		// Only single-page mode stops after one rect; the other modes draw one background per
		// visible page.
		if(mPageState == 0){
			canvas.drawRect(mPDFBackgroundArea, mPDFBackgroundPaint);
			return;
		}
		//连续模式下依次绘制可见页面的背景
		int top = mTop - screenheight/2;
		int i = 0;
		int offset = 0;
		// bottom starts at 0, so at least one page is drawn while pages remain.
		while (bottom + getCurrentMarginY() < mHeight && mCurrentPageIndex + i < mPageSizes.length) {
			int x = (int)(pdfMarginX-left);
			int y = (int)(pdfMarginY - top + offset); 
			int width = x + getCurrentPageWidth(mCurrentPageIndex + i);
			bottom = y + getCurrentPageHeight(mCurrentPageIndex + i);
			mPDFBackgroundArea.set(x,y,width,bottom);
			offset += mPDFBackgroundArea.height() + getCurrentMarginY();
			canvas.drawRect(mPDFBackgroundArea, mPDFBackgroundPaint);
			i++;
		}
	}

}
