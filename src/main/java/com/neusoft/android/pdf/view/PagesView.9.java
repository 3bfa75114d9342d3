package com.neusoft.android.pdf.view;

import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;
import com.neusoft.android.pdf.data.ImageInfo;
import com.neusoft.android.pdf.data.SelectInfo;
import com.neusoft.android.pdf.utils.PagesManager;
import com.neusoft.android.sign.paintutil.PaintUtil;
import java.util.ArrayList;
import java.util.HashMap;

public class PagesView extends View implements IPagesView, OnImageRenderedListener
{
    static HashMap<String, SelectInfo> mHasSelectInfo;
    
    private static ArrayList<ImageInfo> sImageInfoList;
    
    ImageInfo mEditImageInfo;
    
    boolean mIsOpenImageEdit;
    
    int[][] mPageSizes;
    
    public boolean mTouchTurnPageEnable;
    
    int MIN_ZOOM = 500;
    
    private int mSelectInfoDistance = 20;
    
    int mPageState = 0;
    
    private int mMaxZoom = 2500;
    
    private PagesManager mPagesManager = null;
    
    int mWidth = 0;
    
    int mHeight = 0;
    
    int mLeft = 0;
    
    int mTop = 0;
    
    int mZoomLevel = 1000;
    
    private float mScaling0 = 1.0F;
    
    int mCurrentPageIndex = 0;
    
    private boolean mIsRenderingComplete = false;
    
    private int mPagesMode = 0;
    
    int mTouchMode = 1;
    
    private int mTouchModeBase = 1;
    
    private boolean mScaleFlag = true;
    
    private int mScale = 0;
    
    int mCenterX = mHeight / 2;
    
    int mCenterY = mHeight / 2;
    
    private boolean mIsDrawSign = false; // 是否绘制签注
    
    private int mLastTouchMode = 0;
    
    // 印章随笔宽度
    private int mPaintWidth;
    
    // 选中框画笔
    private Paint mPaint;
    
    // 选中的线宽
    private int mRectWidth;
    
    // 选中颜色
    private int mRectColor;
    
    private Rect mTouchDownRect;
    
    ArrayList<SelectInfo> mSelectInfoList;
    
    boolean mTouch;
    
    int mKeyIndex;
    
    int mPathLength;
    
    int mPathHeight;
    
    String mTouchkey;
    
    float scaleX;
    
    float scaleY;
    
    int mInfoRectSpe;
    
	@Override
	public void setSelState(String key, int state) {

		// Rejected calls still clear the info rect first.
		clearInfoRect();
		
		if (key == null || "".equals(key) || mTouchMode != 1) {
			return;
		}
		
		if (state > 3 || state < 0) {
			return;
		}
		
		switch (state) {
		case 1:
		case 2:
		case 3:
			boolean flag = false;

			for (int i = 0; i < sImageInfoList.size(); i++) {
				
				ImageInfo info = sImageInfoList.get(i);
				
				if (key.equals(info.mImageKey) && info.mImagePage == getCurrentPageNum()) {
					
					// mZoomLevel 1000 with mScaling0 1.0 gives a factor of 1.0.
					Rect tempRect = translateImageRect(mScaling0 * (mZoomLevel * 0.001f), info.mImageRect);
					
					// mLeft and mTop are scroll offsets measured from the view's centre, so this
					// converts page coordinates to view coordinates.
					int top = mHeight / 2 - mTop + tempRect.top;

					int left = mWidth / 2 - mLeft + tempRect.left;

					int right = tempRect.width() + left;

					int bottom = tempRect.height() + top;
					
					// 连续模式下当前页的绘制需要偏移
					if (mPageState == 1) {
						top += getCurrentMarginY();
						bottom += getCurrentMarginY();
					}

						// Rect四边各扩大10
						Rect rect = new Rect(left - 10, top -10, right +10, bottom + 10);

						SelectInfo seInfo = new SelectInfo();
						seInfo.mMode = state;
						seInfo.mRect = rect;
						seInfo.mPage = mCurrentPageIndex;

						// An existing entry only gets its mode updated and keeps its earlier rect.
						if (mHasSelectInfo.containsKey(key)) {
							SelectInfo selectInfo = mHasSelectInfo.get(key);
							selectInfo.mMode = state;
						} else {
							mHasSelectInfo.put(key, seInfo);
						}

						// 判断按下的有效区域中有无可编辑的对象
						if ((state == 2
								|| state == 3)
								&& mPageState == 0) {
							mEditImageInfo = getImageInfoFromKey2(key);
							mTouchkey = key;
							mTouchDownRect = rect;
						}

						flag = true;
					}
				}
				
				// Path marks are searched only when no image on the current page matched the key.
				if (!flag) {
					for (int i1 = 0; i1 < PaintUtil.mPathInfoList.size(); i1++) {
						if (key.equals(PaintUtil.mPathInfoList.get(i1).mPathKey) && mCurrentPageIndex == PaintUtil.mPathInfoList.get(i1).mPathPage) {
							// Path extents are divided by 1000 on top of the zoom factor, so at
							// zoom 1000 an mMinX of 50000 lands 50 pixels right of the page
							// origin.
							int left = (int) (PaintUtil.mPathInfoList.get(i1).mMinX * ((float)mZoomLevel) * 0.001f / 1000F - mLeft + mWidth / 2);
							int top = (int) (PaintUtil.mPathInfoList.get(i1).mMinY * ((float)mZoomLevel) * 0.001f / 1000F - mTop + mHeight / 2);
							
							int right = (int) (PaintUtil.mPathInfoList.get(i1).mMaxX * ((float)mZoomLevel) * 0.001f / 1000F - mLeft + mWidth / 2);
							int bottom = (int) (PaintUtil.mPathInfoList.get(i1).mMaxY * ((float)mZoomLevel) * 0.001f / 1000F - mTop + mHeight / 2);
							
							if (PaintUtil.mPathInfoList.get(i1).mPathWidth.get(0).size() > 3) {
								// The padding grows with stroke width. A width of 20 at zoom 1000
								// gives 20/1000*10+10, which truncates to 10.
								mInfoRectSpe = (int) (PaintUtil.mPathInfoList.get(i1).mPathWidth.get(0).get(1).floatValue() / ((float)mZoomLevel) * 10 + 10);
							} else {
								mInfoRectSpe = 10;
							}
							
							mTouchDownRect = new Rect(left - mInfoRectSpe, top - mInfoRectSpe, right + mInfoRectSpe, bottom + mInfoRectSpe);
							
							if (state == 2 || state == 3 && mPageState == 0) {
								mTouch = true;
								mTouchkey = PaintUtil.mPathInfoList.get(i1).mPathKey;
								mKeyIndex = i1;
								mPathLength = (int) ((right - left) / ((float)PaintUtil.mPathInfoList.get(i1).mScaleX));
								mPathHeight = (int) ((bottom - top) / ((float)PaintUtil.mPathInfoList.get(i1).mScaleY));
								scaleX = PaintUtil.mPathInfoList.get(i1).mScaleX;
								scaleY = PaintUtil.mPathInfoList.get(i1).mScaleY;
							}
							
							SelectInfo info = new SelectInfo();
							
							info.mMarkIndex = i1;
							info.mIsMark = true;
							info.mMode = state;
							info.mPage = PaintUtil.mPathInfoList.get(i1).mPathPage;
							info.mRect = new Rect(mTouchDownRect.left, mTouchDownRect.top, mTouchDownRect.right, mTouchDownRect.bottom);
							
							// A path match always replaces any earlier entry for this key.
							mHasSelectInfo.put(key, info);
							
							// Only the first path with this key on the current page is used.
							break;
						}
					}
				}
			break;
		default:

			// 删除所有当前key的数据
			mSelectInfoList.size();

			mHasSelectInfo.remove(key);

			if (key.equals(mTouchkey)) {
				mTouchkey = "";
			}

			clearInfoRect();
			break;
		}
		
		invalidate();
	}
	
	@Override
	public void setSelStateInfo(int color, int width) {
		mRectWidth = width;
		mRectColor = color;
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(mRectColor);
		mPaint.setStrokeWidth(mRectWidth);
	}
	
	@Override
	public void setSelectInfoDistance(int spance) {
		mSelectInfoDistance = spance;
	}
		
	@Override
	public void setTouchMode(int mode) {
		switch (mode) {
        case 1: {
        	mIsDrawSign = true;
        	mTouchModeBase = mode;
		    mTouchMode = mTouchModeBase;
		    break;
        }
        case 2: {
        	mIsDrawSign = true;
        	mTouchModeBase = mode;
		    mTouchMode = mTouchModeBase;
		    // 关闭图片编辑，不允许编辑图片，缩放图片
		    mIsOpenImageEdit = false;
		    break;
        }
        case 3: {
        	// Mode 3 is ignored while the last touch mode is 1.
        	if ((mLastTouchMode != 1)) {
        		mTouchModeBase = mode;
		        mTouchMode = mTouchModeBase;
		        // 关闭图片编辑，不允许编辑图片，缩放图片
		        mIsOpenImageEdit = false;
        	}
        	break;
        }
        default:
        	throw new IllegalArgumentException("Set illegal mode in this method.");
		}
	}
    
	@Override
    public void setTouchTurnPageEnable(boolean enable) {
		mTouchTurnPageEnable = enable;
	}
	
	public void setViewLocked(boolean set) {
		if (set) {
			mPagesMode |= 0x80;
		} else {
			// The mask keeps only the low seven bits, so any bit above 0x80 is cleared as well.
			mPagesMode &= 0x7f;
		}
	}
	
	@Override
    public void startScale() {	
    	mScaleFlag = false;
    	mCenterX = mWidth / 2;
    	mCenterY = mHeight / 2;
    }
	
	@Override
	public void stopScale() {
    	mScaleFlag = true;
    	if (mScale <= mMaxZoom && mScale >= MIN_ZOOM) {
    		// The offsets are scaled by the new-to-old ratio, so they must be updated before
    		// mZoomLevel is replaced.
    		mTop = (int) (mTop * ((float)mScale /(float)mZoomLevel));
    		mLeft = (int) (mLeft * ((float)mScale/(float)mZoomLevel));
    	
    		mZoomLevel = mScale;
    	
    		adjustCenter();
			mIsRenderingComplete = false;
			clearInfoRect();
			invalidate();
			setPaintBeanWidth(mPaintWidth);
			transZoom();
    	}
    	// The reset always happens, so a later stopScale without a new mScale applies nothing,
    	// because 0 is below MIN_ZOOM.
    	mScale = 0;
    }
    
	@Override
    public void turnToFirstPage() {
        turnToPage(0, true);
    }

	@Override
    public void turnToLastPage() {
        turnToPage(mPageSizes.length - 1, true);
    }

	@Override
    public void turnToNextPage() {
        if (mCurrentPageIndex + 1 < mPagesManager.getPageCount()) {
            turnToPage(mCurrentPageIndex + 1, true);
        }
    }

	@Override
    public void turnToPage(int pageIndex, boolean needFlash) {
        // Out-of-range indexes and the current page are ignored.
        if (0 <= pageIndex && pageIndex < getPageCount() && pageIndex != getCurrentPageNum()) {
        	
        	if (needFlash) {
        		int width = mWidth;
	        	if (mPageSizes != null && pageIndex >= 0 && mPageSizes.length > pageIndex
	                    && getCurrentPageWidth(pageIndex) < mWidth) {
	                width = getCurrentPageWidth(pageIndex);
	              
	            }
	            
	            mLeft = width / 2;
	        		
	            // The offset is half the smaller of the view height and the current page's scaled
	            // height.
	            mTop = (mHeight < getPageHeightScale(getCurrentPageNum()) ? mHeight : getPageHeightScale(getCurrentPageNum())) / 2;
        	}
        	
        	if (mPageState == 1) {
        		// In continuous mode the top is always half the view height, whatever needFlash
        		// says.
        		mTop = (int) (mHeight / 2);
        	}
        	
            scrollToPage(pageIndex, mLeft, mTop);
            clearInfoRect();
            // 翻页时当前编辑的图片为空
            mEditImageInfo = null;
        }
    }

	@Override
    public void turnToPreviousPage() {
        if (mCurrentPageIndex - 1 >= 0) {
            turnToPage(mCurrentPageIndex - 1, true);
        }
    }
	
	@Override
    public void zoomByAbsoluteScale(int percentageScale) {
		// Only the sign matters. It moves one 200 step, and zero only refocuses.
		if (percentageScale > 0) {
            zoomUp();
        } else if (percentageScale < 0) {
        	zoomDown();
        }
		getFocus();
    }

	public int zoomDown() {
		int scale = (int) (mZoomLevel * mScaling0);
		int left = 0;
		int right = 0;
        
        if (scale == 0) {
            return 0;
        }
        
        left = scale / 200;
        // Steps are 200 apart and the current scale counts as the next step up when within 5 below
        // it. At 1000, 994/200 is 4, so right stays 5 and the target is 800; at 1100, right
        // becomes 6 and the target is 1000.
        right = (scale - 5 - 1) / 200 >= left ? left + 1 : left;
        scale = right * 200 - 200;

        if (scale >= MIN_ZOOM) {
        	zoomToAbsoluteScale(scale);
        } else {
        	// The target is below MIN_ZOOM, so nothing zooms and the current step is returned.
        	scale = right * 200;
        }
        
        adjustCenter();
        
        return scale;
    }

	@Override
	public void zoomToAbsoluteScale(int percentageScale) {
		
        int left = 0;
        int top = 0;
        float f = 0f;
        
        if (percentageScale > mMaxZoom) {
        	percentageScale = mMaxZoom;
        }
        
        if (percentageScale < MIN_ZOOM) {
        	percentageScale = MIN_ZOOM;
        }
        
        if (percentageScale > 0 && mZoomLevel * mScaling0 > 0) {
            // Both values are turned into a ratio. At zoom 1000, mScaling0 1.0 and target 1200, f
            // is 1.2 and mZoomLevel becomes 1200.
            f = (float) percentageScale / (float) (mZoomLevel * mScaling0);
            mZoomLevel = (int) (mZoomLevel * f);
            left = (int) (mLeft * f);
            mLeft = left;
            top = mTop - mHeight / 2;
            // The vertical offset is scaled about the view's middle. With mHeight 800 and mTop
            // 600, the new mTop is (600-400)*1.2+400 = 640.
            top = (int) (f * top + mHeight / 2);
            mTop = top;
            
            Log.d("PagesView", "zoom level changed to " + mZoomLevel);

            mIsRenderingComplete = false;
            adjustCenter();
            clearInfoRect();
            invalidate();
        }
		
		// This runs even when the scale was not positive and nothing changed.
		setPaintBeanWidth(mPaintWidth);
    }
    
    public int zoomUp() {
    	int scale = (int) (mZoomLevel * mScaling0);
		int left = 0;
		int right = 0;
        
        if (scale == 0) {
            return 0;
        }

        left = scale / 200;
        // A scale within 5 below the next multiple of 200 counts as that step. At 1197, 1202/200
        // is 6, so right is 6 and the target is 1400; at exactly 1000 the target is 1200.
        right = (scale + 5) / 200 > left ? left + 1 : left;

        scale = right * 200 + 200;
        
        if (scale <= mMaxZoom) {
        	zoomToAbsoluteScale(scale);
        } else {
        	// The target is above mMaxZoom, so nothing zooms and the current step is returned.
        	scale = right * 200;
        }
        
        adjustCenter();
        
        return scale;
    }
}
