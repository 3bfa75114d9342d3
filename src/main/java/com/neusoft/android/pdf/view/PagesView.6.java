package com.neusoft.android.pdf.view;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.os.Parcelable;
import android.util.Log;
import android.view.View;
import android.widget.Scroller;
import com.neusoft.android.pdf.data.FindResult;
import com.neusoft.android.pdf.data.ImageInfo;
import com.neusoft.android.pdf.data.PdfPage;
import com.neusoft.android.pdf.data.SelectInfo;
import com.neusoft.android.pdf.utils.PagesManager;
import com.neusoft.android.pdf.utils.RenderingException;
import com.neusoft.android.sign.painttoolbar.PaintBean;
import com.neusoft.android.sign.paintutil.PaintUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PagesView extends View implements IPagesView, OnImageRenderedListener {

	private int mCacheBackGroundDisLeft = 0;
	private int mCacheBackGroundDisTop = 0;
	private Canvas mCanvas;
	private boolean mCacheBackGroundBitmapIsDrawOnce;
	private boolean isDrawCacheBackGround;
	int mPageState = 0;
	int mBmpTop = 0;
	private int mMarginY = 0;
	private PagesManager mPagesManager = null;
	int mWidth = 0;
	int mHeight = 0;
	int mLeft = 0;
	int mTop = 0;
	int mZoomLevel = 1000;
	private float mScaling0 = 1.000f; //重绘前比例基础值
	int[][] mPageSizes;
	int mCurrentPageIndex = 0;
	private int mLastPageIndex = 0;
	private boolean mIsRenderingComplete = false;
	private int mPagesMode = 0;
	int mTouchMode = 1;
	private int mTouchModeBase = 1;
	Scroller mScroller = null;
	private int mRetryTime = 0;

	private boolean mIsReadOnly = false;
	private boolean mIsCapInUse = false;
	private boolean mScaleFlag = true;
	private int mScale = 0;
	int mCenterX = mHeight / 2;
	int mCenterY = mHeight / 2;
	private IPagesView.OnPageChangeListener mOnPageChangeListener;
	private OnRenderingExceptionListener mExceptionListener;
	private boolean mIsKeepResource = false;
	private int mSizeState = 0;
	private PageInfo mPendingPageInfo = null;
	private int mLastPaintBeanWidth = -1;
	private int mLastPaintBeanColor = 1;
	private int mScreenMode = 1;
	private boolean mIsCapErease = false;
	private boolean isLoadingImage = false; // 是否正在加载图片
	private boolean mIsFocus = false;
	private PaintBean mPaintBean;
	private Paint mPDFBackgroundPaint = null;
    private boolean mIsDrawSign = false;
    private int mLastPage = -1;
    private int mLastZoomLevel = 0;
    private int mLastTouchMode = 0;
    private boolean mChangeWindowFocus = false;
    private boolean mHasEdited;
    
    ImageInfo mEditImageInfo;
    private int mInfoCircleR;
    private int mRectWidth, mRectColor;
    private int mRectWidth1, mRectColor1;
    private Paint mPaint;
    private Paint mPaint1;
    private boolean mIsPDFClosed;
    private int mPaintWidth;
    private boolean mChange;
    boolean mTouch;
    int mTouchScale;
    String mTouchkey;
    private PaintFlagsDrawFilter mImageFilter;
    private ArrayList<String> mImageKeyList;
    int mDoubleTabState;
    boolean mIsScoll;
    private float mScale2;
    float mScale3;

	static HashMap<String, SelectInfo> mHasSelectInfo;
	
	private boolean mIsSetPageState;
	
	public static  boolean sIsSecondaryClearDisable; // 是否禁用二次涂抹标记

	@Override
    public Rect getRectFromKey(String key) {
        // Returns null for a null, empty or unknown key.
        if (key == null || "".equals(key) || mHasSelectInfo == null || mHasSelectInfo.get(key) == null) {
            return null;
        }
        return mHasSelectInfo.get(key).mRect;
    }
	@Override
    public List<Rect> getSearchResult(String extractedText, int lengthLimit) {
        // Markers from all results are merged into one list, which is empty when the search
        // returns null.
        List<FindResult> listResults = mPagesManager.search(extractedText, lengthLimit);
        List<Rect> searchList = new ArrayList<Rect>();
        if (listResults != null) {
            for (int i = 0; i < listResults.size(); i++) {
                FindResult findResult = listResults.get(i);
                searchList.addAll(findResult.markers);
            }
        }
        return searchList;
    }
	@Override
    public int getSelState(String key) {
        // Returns 0 for a null, empty or unknown key.
        if (key == null || "".equals(key) || mHasSelectInfo == null || !mHasSelectInfo.containsKey(key)) {
            return 0;
        }
        return mHasSelectInfo.get(key).mMode;
    }
	@Override
    public String getSelectedImageKey() {
        String key = null;
        if (mEditImageInfo != null) {
            key = mEditImageInfo.mImageKey;
        }
        return key;
    }
	@Override
    public int getTouchMode() {
        // Returns the base touch mode, not the mode currently in effect.
        return mTouchModeBase;
    }

    public Bitmap getTransparentBitmap(Bitmap sourceImg, int number) {
        int[] argb = new int[sourceImg.getWidth() * sourceImg.getHeight()];
        sourceImg.getPixels(argb, 0, sourceImg.getWidth(), 0, 0, sourceImg.getWidth(), sourceImg.getHeight());
        // Converts a percentage to an alpha byte, e.g. 50 becomes 50 * 255 / 100 = 127. Values
        // outside 0..100 are not clamped.
        number = number * 255 / 100;
        for (int i = 0; i < argb.length; i++) {
            // Only pixels whose whole ARGB value is 0 keep their value. Every other pixel gets the
            // new alpha and keeps its RGB, including pixels that were already fully transparent
            // but had colour bits.
            if ((argb[i]) != 0) {
                argb[i] = (number << 24) | (argb[i] & 0x00FFFFFF);
            }
        }
        // The result is a new ARGB_8888 bitmap built from the pixel array.
        sourceImg = Bitmap.createBitmap(argb, sourceImg.getWidth(), sourceImg.getHeight(), Bitmap.Config.ARGB_8888);
        return sourceImg;
    }
	
	public int getZoomLevel() {
		return mZoomLevel;
	}

    public boolean hasChanged() {
        boolean isHasChanged = true;
        int count = getPageCount();
        for (int i = 0; i < count; i++) {
            if (PaintUtil.hasPaint(i)) {
                isHasChanged = false;
                break;
            }
        }
        return isHasChanged;
    }
	
	public boolean hasEdited() {
        return mHasEdited;
    }
	
	@Override
    public boolean isCapInUse() {
        return mIsCapInUse;
    }
	 public boolean isLoadingComplete() {
	        return mIsRenderingComplete;
	    }

    public boolean isReadOnly() {
        return mIsReadOnly;
    }
	
	@Override
    public void onDraw(Canvas canvas) {
        this.mCanvas = canvas;
		canvas.setDrawFilter(mImageFilter);
		
		if (mPageState == 0) {
            // 当页面发生变化时的回调
            if (mLastPageIndex != mCurrentPageIndex) {
                mOnPageChangeListener.onPageNumChanged();
                mLastPageIndex = mCurrentPageIndex;
            }
        }
		if (!mScaleFlag) {
			if (mScale == 0) {
				canvas.scale(1f, 1f);
			} else {
				canvas.scale((float) mScale / mZoomLevel, (float) mScale / mZoomLevel, mCenterX, mCenterY);
			}
		} else {
            canvas.scale(1f, 1f);
		}
		// Ends a double-tap zoom once the scroller has run 400 ms. The target zoom in mScale3 is
		// written into mZoomLevel and the view is recentred. mScale2, mScale3 and the scroller are
		// then cleared so this runs once. When both are non-zero, this branch wins over the
		// under-500 ms animation branch.
		if (mScale2 != 0 && mScale3 != 0 && mScroller!=null && mScroller.timePassed() >= 400 && !mIsScoll) {
			if (mDoubleTabState == 1) {
			} else if (mDoubleTabState == 2) {
				mZoomLevel = (int) mScale3;
				mTop = (mWidth >= mHeight ? mHeight : getPageHeightScale(getCurrentPageNum())) / 2;
				mLeft = mWidth / 2;
				if (mPageState == 1) {
					mTop = mHeight / 2;
					float f = mTop;
					for (int i = 0; i < getCurrentPageNum(); i++) {
						f += getCurrentPageHeight(i) + getCurrentMarginY();
					}		
					mBmpTop = (int) f;				
				}
				mScale2 = 0;
				mScale3 = 0;
				mScroller = null;
			} else if (mDoubleTabState == 3) {
				mZoomLevel = (int) mScale3;
				mLeft = (mWidth >= mHeight ? getCurrentPageWidth(getCurrentPageNum()) : mWidth) / 2;
				mTop = mHeight / 2;
				if (mPageState == 1) {
					float f = mTop;
					for (int i = 0; i < getCurrentPageNum(); i++) {
						f += getCurrentPageHeight(i) + getCurrentMarginY();
					}
					mBmpTop = (int) f;
				}
				mScale2 = 0;
				mScale3 = 0;
				mScroller = null;
			}
		} else if (mScroller != null && mScroller.timePassed() < 500 && !mIsScoll) {
			if (mDoubleTabState == 2) {
				// While animating, the canvas is scaled about the centre, e.g. mScale2 2000 over
				// mZoomLevel 1000 draws at 2x.
				canvas.scale(mScale2 / mZoomLevel, mScale2 / mZoomLevel, mCenterX, mCenterY);
			}
			if (mDoubleTabState == 3) {
				canvas.scale(mScale2 / mZoomLevel, mScale2 / mZoomLevel, mCenterX, mCenterY);
			}
		} else {
			canvas.scale(1f, 1f);
		}
		// Scrolling counts as finished when mBmpTop is within 20 px of the scroller's final Y.
		if (mScroller != null && mBmpTop >= mScroller.getFinalY() - 20 && mBmpTop <= mScroller.getFinalY() + 20 && mIsScoll) {
			mScroller = null;
			mIsScoll = false;
		}
		if (mPagesMode == 0) {
			super.onDraw(canvas);
		} else {
			this.keepImageInside();
			// mZoomLevel is in thousandths, e.g. 1500 with mScaling0 1.0 gives a scale of 1.5.
			float scale = this.mScaling0 * (mZoomLevel * 0.001f);
			// mLeft and mTop are the view centre in document pixels, so this is the top-left
			// offset. For example, mLeft 800 with mWidth 1080 gives 260, and content is drawn
			// shifted by -260.
			int left = mLeft - mWidth / 2;
			int top = mTop - mHeight / 2;
			
			// 画PDF 背景边框
        	mPDFBackgroundPaint.setColor(Color.DKGRAY);
            mPDFBackgroundPaint.setStrokeWidth(1.5f);
        	mPDFBackgroundPaint.setStyle(Paint.Style.STROKE);
        	drawPDFBackground(canvas);
        	// The key list is rebuilt on every frame by the two drawImage passes, one before the
        	// pages and one after.
        	mImageKeyList.clear();
            drawImage(canvas, -left, -top, scale, true, getCurrentPageNum());
            
            if (isDrawCacheBackGround) {
                // The scroll position is recorded on the first frame the cached background is
                // shown. The flag is reset when the background is not drawn, so the next time it
                // is shown the position is recorded again.
                if (!mCacheBackGroundBitmapIsDrawOnce) {
                    mCacheBackGroundDisLeft = mLeft;
                    mCacheBackGroundDisTop = mTop;
                    mCacheBackGroundBitmapIsDrawOnce = true;
                }
                drawCacheBackgroud(canvas, -left, -top, scale);
            } else {
                mCacheBackGroundBitmapIsDrawOnce = false;
            }
		
            // isLoadingImage is true when the page drawing reports that not everything was drawn.
            // The signing branch below uses it to force a repaint of the strokes.
            isLoadingImage = (1 == mPageState? !(drawPages2(canvas)) : !(drawPages(canvas)));
		
            float scale1 = this.mScaling0 * (mZoomLevel * 0.001f);
            drawImage(canvas, -(mLeft - mWidth / 2), -(mTop - mHeight / 2), scale1, false, getCurrentPageNum());
            changeOrder();
            // mHasSelectInfo is static and must be non-null here. Marks are drawn only for the
            // current page: mode 1 as a filled rectangle, mode 2 as an outline, and mode 3 as an
            // outline with four corner dots.
            for (Map.Entry<String, SelectInfo> entry : mHasSelectInfo.entrySet()) {
            	String key = entry.getKey();
            	 setMarkSelState(key, mHasSelectInfo.get(key).mMarkIndex, mHasSelectInfo.get(key).mMode, mHasSelectInfo.get(key).mIsMark);
            	
                SelectInfo info = mHasSelectInfo.get(key);
                if (info.mPage == mCurrentPageIndex && info.mIsMark) {
                    if (info.mMode == 1) {
                        canvas.drawRect(info.mRect, mPaint);
                    } else if (info.mMode == 2) {
                        mPaint1.setStyle(Paint.Style.STROKE);
                        canvas.drawRect(info.mRect, mPaint1);
                    } else if (info.mMode == 3) {
                        mPaint1.setStyle(Paint.Style.FILL);
                        canvas.drawCircle(info.mRect.left, info.mRect.top, mInfoCircleR, mPaint1);
                        canvas.drawCircle(info.mRect.right, info.mRect.top, mInfoCircleR, mPaint1);
                        canvas.drawCircle(info.mRect.left, info.mRect.bottom, mInfoCircleR, mPaint1);
                        canvas.drawCircle(info.mRect.right, info.mRect.bottom, mInfoCircleR, mPaint1);
                        mPaint1.setStyle(Paint.Style.STROKE);
                        canvas.drawRect(info.mRect, mPaint1);
                    }
                }
            }
            Rect clipRect = getEffectiveArea();
            // The clip stays in force for the rest of this frame, so the signing layer below is
            // confined to the effective area.
            canvas.clipRect(clipRect);
		


			if (mTouchMode == 1) {
			    // The ink bitmap is rebuilt only when the touch state, page, effective zoom, touch
			    // mode or page state has changed. Otherwise the cached bitmap is only translated.
			    if (mTouch || mChange || mLastPage != mCurrentPageIndex || mLastZoomLevel != (int) (mScaling0 * mZoomLevel) || mLastTouchMode != mTouchMode || mIsSetPageState) {
                    int w = (int) (mPageSizes[mCurrentPageIndex][0] * scale);
                    int h = (int) (mPageSizes[mCurrentPageIndex][1] * scale);

                    if (mPageState == 1) {
                        // The bitmap is at least the size of the view. In continuous mode it is
                        // shifted up by the page margin.
                        PaintUtil.drawBitmap(mCurrentPageIndex, 0, - (int) getCurrentMarginY(), scale, w > mWidth ? w : mWidth, h > mHeight ? h : mHeight);
                    } else {
                        PaintUtil.drawBitmap(mCurrentPageIndex, 0, 0, scale, w > mWidth ? w : mWidth, h > mHeight ? h : mHeight);
                    }
                    mIsSetPageState = false;
                    mChange = false;
                    mLastPage = mCurrentPageIndex;
                    mLastZoomLevel = (int) (mScaling0 * mZoomLevel);
                    mLastTouchMode = mTouchMode;
                }
                PaintUtil.drawTranslateBitmap(canvas, -left, -top);
			} else if (mTouchMode != 1) {
                // The first frame after leaving mode 1 reuses the cached bitmap once and records
                // the new mode.
                if (1 == mLastTouchMode) {
                    PaintUtil.drawTranslateBitmap(canvas, -left, -top);
                    mLastTouchMode = mTouchMode;
                } else if (isFocused()) {
                //五、画笔数据画圈边，层级上高于书签，位于最上面一层
                    mIsFocus = false; //进入签字工具后会执行若干次，置false，恢复位图
                    boolean isErase = (mTouchMode == 3); //用于判断是否进入擦除模式
                    // The ink bitmap is released both before and after drawing in the focused
                    // signing mode.
                    PaintUtil.recycleBitmap();
                    if (mIsDrawSign || isLoadingImage
                        || (canvas.getClipBounds().width() == clipRect.width() && canvas.getClipBounds().height() == clipRect.height())
                        || mLastPage != mCurrentPageIndex 
                        || mLastZoomLevel != (int) (mScaling0 * mZoomLevel)
                        ||mChangeWindowFocus) {
                        PaintUtil.drawPaint(this, canvas, mCurrentPageIndex, left, top, scale);
                        mIsDrawSign = false;
                        mChangeWindowFocus = false;
                        mLastPage = mCurrentPageIndex;
                        mLastZoomLevel = (int) (mScaling0 * mZoomLevel);
                    }
                    PaintUtil.dispatchDraw(canvas, mCurrentPageIndex, scale, isErase || mIsCapErease, mPaintBean);
                    PaintUtil.recycleBitmap();
                } else {
                        // While unfocused, the full page bitmap is built once. mIsFocus keeps it
                        // from being rebuilt on every frame.
                        if (!mIsFocus) { // 进入清除板前画的全屏PDF
                        int w = (int) (mPageSizes[mCurrentPageIndex][0] * scale);
                        int h = (int) (mPageSizes[mCurrentPageIndex][1] * scale);
                        PaintUtil.drawBitmap(mCurrentPageIndex, 0, 0, scale, w > mWidth ? w : mWidth, h > mHeight ? h : mHeight);
                        mIsFocus = true;
                    }
                        PaintUtil.drawTranslateBitmap(canvas, -left, -top);
                }
			}
		}
		// In continuous mode, mark images are placed again only when the page or the zoom has
		// changed since the last frame.
		if (mPageState == 1 && (mLastPageNum != getCurrentPageNum() || mLastScale != mZoomLevel)) {
            putMarkImage();
            mLastPageNum = getCurrentPageNum();
            mLastScale = mZoomLevel;
        }
		
	}
	private float mLastScale;
	private int mLastPageNum;
	@Override
    public void onImagesRendered(Map<PdfPage, Bitmap> pages, boolean isRenderingDone) {
        Rect newRect = new Rect();

        int left = mLeft - mWidth / 2;
        int top = mTop - mHeight / 2;

        int nLeft = left;
        int nTop = top;

        float tmpLeft = getCurrentMarginX();
        float tmpTop = getCurrentMarginY();

        if (1 == mPageState) {
            // Page bitmap positions are converted into view coordinates. Continuous mode measures
            // against mLastPageNum, paged mode against mCurrentPageIndex.
            nLeft = adjustPosition(nLeft, mWidth, (int)tmpLeft, getCurrentPageWidth(mLastPageNum)); 
            nTop = adjustPosition(nTop, mHeight, (int)tmpTop, getCurrentPageHeight(mLastPageNum)); 
        } else {
            nLeft = adjustPosition(nLeft, mWidth, (int)tmpLeft, getCurrentPageWidth(mCurrentPageIndex)); 
            nTop = adjustPosition(nTop, mHeight, (int)tmpTop, getCurrentPageHeight(mCurrentPageIndex)); 
        }

        float renderAHead = mPagesManager.getRenderAhead();

        if (1 == mPageState) {
            getCurrentPageWidth(mLastPageNum);
            getCurrentPageHeight(mLastPageNum);
        } else {
            getCurrentPageWidth(mCurrentPageIndex);
            getCurrentPageHeight(mCurrentPageIndex);
        }

        float tmpLeft1 = tmpLeft - nLeft;
        float tmpTop1 = tmpTop - nTop;

        if (1 == mPageState && -1 == mCurrentPageIndex) {
            for (PdfPage pdfPages : pages.keySet()) {
                if (pdfPages.getPage() == mLastPageNum) {
                    Bitmap bitmap = pages.get(pdfPages);
                    newRect.left = (int) (pdfPages.getX() + tmpLeft1);
                    newRect.top = (int)(pdfPages.getY() + tmpTop1);
                    newRect.right = newRect.left + bitmap.getWidth();
                    newRect.bottom = newRect.top + bitmap.getHeight();
                    // A redraw is needed only if the new bitmap overlaps the view extended
                    // downward by the render-ahead factor, e.g. a height of 1920 with 1.5 gives
                    // 2880.
                    boolean intersect = newRect.intersects(0, 0, mWidth, (int) (mHeight * renderAHead));
                    if (intersect) {
                        mIsDrawSign = true;
                        // postInvalidate works from any thread. The first overlapping page is
                        // enough, so the method returns at once.
                        postInvalidate();
                        return;
                        }
                }
            }
        } else {
            for (PdfPage pdfPages : pages.keySet()) {
                if (pdfPages.getPage() == mCurrentPageIndex) {
                    Bitmap bitmap = pages.get(pdfPages);
                    newRect.left = (int)(pdfPages.getX() + tmpLeft1);
                    newRect.top = (int)(pdfPages.getY() + tmpTop1);
                    newRect.right = newRect.left + bitmap.getWidth();
                    newRect.bottom = newRect.top + bitmap.getHeight();
                    boolean intersect = newRect.intersects(0, 0, mWidth, (int) (mHeight * renderAHead));
                    if (intersect) {
                        mIsDrawSign = true;
                        postInvalidate();
                        return;
                        }
                }
            }
        }
        Log.v("PagesView", "New bitmap does not require redraw");
    }
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		mWidth = getWidth();
		mHeight = getHeight();
		
		// State 0 applies the pending page info from a fresh start. State 1 comes from a restored
		// instance, since onSaveInstanceState always saves 1, and reconfigures only when the
		// layout changed. Setting state 2 afterwards stops later layouts from reconfiguring.
		switch (mSizeState) {
		case 0:
			configPageSize(mPendingPageInfo, 0);
			mPendingPageInfo = null;
			break;
		case 1:
			if (changed) {
				configPageSize(null, mScreenMode);
			}
			break;
		default:
			break;
		}
		
		mSizeState = 2;
		// Forces the signing layer to repaint after layout.
		mIsDrawSign = true;
	}
	@Override
    public void onRenderingException(RenderingException exception) {
        Log.e("PagesView", "Rendering Exception. reason: " + exception.getMessage());
        // Once the PDF is closed, or when no listener is set, rendering errors are only logged.
        if (!mIsPDFClosed) {
            if (null != mExceptionListener) {
                if (mRetryTime < 0) {
                    PageInfo pageInfo = getCurrentPageInfo();
                    mExceptionListener.onRenderingRetry(pageInfo); // 重新加载
                    mRetryTime++;
                } else {
                    mExceptionListener.onFinishPDF();
                    // Setting the pages mode to 0 makes onDraw fall back to the plain View
                    // drawing.
                    mPagesMode = 0;
                    postInvalidate();
                }
            }
        }
    }
	
	

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
			return;
		} else {
			SavedState ss = (SavedState) state;
			super.onRestoreInstanceState(ss.getSuperState());

			// Saved width and height are not read back here; onLayout sets them from the real view
			// size.
			mZoomLevel = ss.getZoomLevel();
			mLeft = ss.getLeft();
			mTop = ss.getTop();
			mTouchMode = ss.getTouchMode();
			mCurrentPageIndex = ss.getPage(); 
			mScreenMode = ss.getScreenMode(); 
			mLastPaintBeanColor = ss.getPaintColor();
			mLastPaintBeanWidth = ss.getPaintWidth();
			mSizeState = ss.getSizeState();
			mBmpTop = ss.getBmpTop();
			mPageState = ss.getPageState();
			mRectWidth = ss.getmInfoRectWidth();
            mRectWidth1 = ss.getmInfoRectWidth1();
            mRectColor = ss.getmInfoRectColor();
            mRectColor1 = ss.getmInfoRectColor1();
            mInfoCircleR = ss.getmInfoRadis();
            mTouchkey = ss.getmTouchInfoKey();
            mTouchScale = ss.getmTouchInfoScale();
			
			// These two flags are set the opposite way in onSaveInstanceState.
			sIsSecondaryClearDisable = true;
			mIsKeepResource = false;
			// Continuous mode keeps a 10 px gap between pages; paged mode keeps none.
			if (mPageState == 1) {
                mMarginY = 10;
            } else {
                mMarginY = 0;
            }
		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		Parcelable superState = super.onSaveInstanceState();
		SavedState ss = new SavedState(superState);

		ss.setZoomLevel(mZoomLevel);
		ss.setLeft(mLeft);
		ss.setTop(mTop);
		ss.setHeight(mHeight);
		ss.setWidth(mWidth);
		ss.setTouchMode(mTouchMode);
		ss.setPage(mCurrentPageIndex);
		// mPaintBean must be set before the state is saved.
		ss.setPaintColor(mPaintBean.getPaintColor());
		ss.setPaintWidth(mPaintWidth);
		ss.setScreenMode(mScreenMode);
		// Always saved as 1, so the restored view goes through the reconfigure path in onLayout.
		ss.setSizeState(1);
		ss.setBmpTop(mBmpTop);
		ss.setPageState(mPageState);
		
		ss.setmInfoRectWidth(mRectWidth);
        ss.setmInfoRectWidth1(mRectWidth1);
        ss.setmInfoRectColor(mRectColor);
        ss.setmInfoRectColor1(mRectColor1);
        ss.setmInfoRadis(mInfoCircleR);
        ss.setmTouchInfoKey(mTouchkey);
        ss.setmTouchInfoScale(mTouchScale);
		
		mIsKeepResource = true;
		sIsSecondaryClearDisable = false;
		return ss;
	}
}
