package com.neusoft.android.pdf.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfStamper;
import com.neusoft.android.pdf.data.FindResult;
import com.neusoft.android.pdf.data.ImageInfo;
import com.neusoft.android.pdf.data.MarkInfo;
import com.neusoft.android.pdf.data.SelectInfo;
import com.neusoft.android.pdf.utils.PagesManager;
import com.neusoft.android.sign.paintutil.PaintUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PagesView extends View implements IPagesView, OnImageRenderedListener{

	int    MIN_ZOOM                                 = 500;
    
    int    mPageState = 0;
	
    boolean mIsOpenImageEdit;
	ImageInfo mEditImageInfo;
    
	int   mBmpTop = 0 ;
	int   mDoubleTabState;

	private int   mMaxZoom = 2500;
	
	Activity                                   mActivity =null;
	private PagesManager       				   mPagesManager = null;
	int[][]                                    mPageSizes;
	int          							   mWidth = 0;
	int          							   mHeight = 0;
	int                                        mLeft = 0;
	int                                        mTop = 0;
	int                                        mZoomLevel = 1000;
	private int                                mRotation = 0;
	private float                              mScaling0 = 1.0f;
	int                                        mCurrentPageIndex = 0;
	private boolean                            mIsRenderingComplete = false;
	private int                                mPagesMode = 0;
	Scroller                                   mScroller = null;
	
	private float   mDownX = 0;
	private float   mDownY = 0;
	private float   mMaxExcursionY = 0;
	
	private int   mScale = 0;
	int         mCenterX = mHeight/2;
	int         mCenterY = mHeight/2;
	
	private static Rect r1 = new Rect();
	private boolean        isLoadingImage = false;
	int    mPathLength;
	int    mPathHeight;
	private int mCurrentSearchPage;
	private String mCurrentKeyWord;
	private List<FindResult> mTempResultList;
	private int mPaintWidth;
	
	ArrayList<SelectInfo> mSelectInfoList;
    static HashMap<String, SelectInfo> mHasSelectInfo;
	boolean        mTouch;
	private static ArrayList<ImageInfo> sImageInfoList;
	int            mKeyIndex;
	float          scaleX;
	float          scaleY;
	float          mScale3;
	String         mTouchkey;
	ArrayList<String>  mSelectMarkKey;
	int            mInfoRectSpe;
	private Rect   mTouchDownRect;


	
	final void isInRect(MotionEvent event) {
		if(mPageState == 0){
			for(int i = 0; i < PaintUtil.mPathInfoList.size(); i++){
				// Path bounds are stored at 1000 times page scale and mZoomLevel is per mille, so
				// with mZoomLevel 1500 an mMinX of 200000 maps to 300 px before the centre offset.
				// mLeft and mTop are the document point shown at the view centre.
				int left = (int) (PaintUtil.mPathInfoList.get(i).mMinX * mZoomLevel * 0.001f / 1000 - mLeft + mWidth/2);
				int top = (int) (PaintUtil.mPathInfoList.get(i).mMinY * mZoomLevel * 0.001f / 1000 - mTop + mHeight/2);
				int right = (int) (PaintUtil.mPathInfoList.get(i).mMaxX * mZoomLevel * 0.001f / 1000 - mLeft + mWidth/2);
				int bottom = (int) (PaintUtil.mPathInfoList.get(i).mMaxY * mZoomLevel * 0.001f / 1000 - mTop + mHeight/2);
				// The hit box is padded by the mInfoRectSpe left from the previous hit; the new
				// padding is set only after this test.
				Rect rect = new Rect(left-mInfoRectSpe, top-mInfoRectSpe, right+mInfoRectSpe, bottom+mInfoRectSpe);
				if(mCurrentPageIndex == PaintUtil.mPathInfoList.get(i).mPathPage ){
					if(rect.contains((int)event.getX(), (int)event.getY())){	
						// The padding follows the stroke width only when the first width list has
						// more than three entries; otherwise it is 10 px.
						if(PaintUtil.mPathInfoList.get(i).mPathWidth.get(0).size() > 3)
						    mInfoRectSpe = (int)(PaintUtil.mPathInfoList.get(i).mPathWidth.get(0).get(1)/mZoomLevel * 10 + 10);
						else
							mInfoRectSpe = 10;
						// Every hit is appended and nothing is removed here, so the same key can
						// be added again on later touches.
						mSelectMarkKey.add(PaintUtil.mPathInfoList.get(i).mPathKey);
						mTouch = true;
					}	
				}
			}
		}
		// mTouch is never reset in this method, so a hit from an earlier call still keeps the info
		// rects.
		if(mTouch == false)
		    clearInfoRect();
		getEditImage(event.getX(), event.getY());
		// A hit on a handwriting path takes priority over any image getEditImage picked.
		if(mTouch){
			mEditImageInfo = null;
		}

	}

	private boolean isInRect1(MotionEvent event) {
		// mTouchkey must already be a key of mHasSelectInfo, or these lookups fail. Modes 2 and 3
		// start out not touched.
		if(mHasSelectInfo.get(mTouchkey).mMode == 2 || mHasSelectInfo.get(mTouchkey).mMode == 3){
			mTouch = false;
		}
		for(int i = 0; i < PaintUtil.mPathInfoList.size(); i++){
			if(mHasSelectInfo.containsKey(PaintUtil.mPathInfoList.get(i).mPathKey)){
				int left = (int) (PaintUtil.mPathInfoList.get(i).mMinX * mZoomLevel * 0.001f / 1000 - mLeft + mWidth/2);
				int top = (int) (PaintUtil.mPathInfoList.get(i).mMinY * mZoomLevel * 0.001f / 1000 - mTop + mHeight/2);
				int right = (int) (PaintUtil.mPathInfoList.get(i).mMaxX * mZoomLevel * 0.001f / 1000 - mLeft + mWidth/2);
				int bottom = (int) (PaintUtil.mPathInfoList.get(i).mMaxY * mZoomLevel * 0.001f / 1000 - mTop + mHeight/2);
				Rect rect = new Rect(left-mInfoRectSpe, top-mInfoRectSpe, right+mInfoRectSpe, bottom+mInfoRectSpe);
				if(mCurrentPageIndex == PaintUtil.mPathInfoList.get(i).mPathPage ){
					if(rect.contains((int)event.getX(), (int)event.getY())){	
						if(PaintUtil.mPathInfoList.get(i).mPathWidth.get(0).size() > 3)
						    mInfoRectSpe = (int)(PaintUtil.mPathInfoList.get(i).mPathWidth.get(0).get(1)/mZoomLevel * 10 + 10);
						else
							mInfoRectSpe = 10;

						mTouchDownRect = new Rect(left-mInfoRectSpe, top-mInfoRectSpe, right+mInfoRectSpe, bottom+mInfoRectSpe);
						// The rect is stored on the selection under the previous key, so this must
						// run before mTouchkey moves to the hit path.
						mHasSelectInfo.get(mTouchkey).mRect = mTouchDownRect;
						mTouchkey = PaintUtil.mPathInfoList.get(i).mPathKey;
						mKeyIndex = i;
                        // Dividing the on-screen size by the path's own scale gives its size at
                        // scale 1.
                        mPathLength = (int) ((right-left)/PaintUtil.mPathInfoList.get(i).mScaleX);
                        mPathHeight = (int) ((bottom-top)/PaintUtil.mPathInfoList.get(i).mScaleY);
                        scaleX = PaintUtil.mPathInfoList.get(i).mScaleX;
                        scaleY = PaintUtil.mPathInfoList.get(i).mScaleY;
						mTouch = true;
						// Only the first matching path on the current page is taken.
						return true;
					}	
				}
			}
		}
		return false;
	}
	
	/**
	 * Keeps both scales within 0.5 to 2.
	 */
	final void judgeScale(){
		if(scaleX >= 2){
			scaleX = 2;
		}else if(scaleX <= 0.5){
			scaleX = 0.5f;
		}
		if(scaleY >= 2){
			scaleY = 2;
		}else if(scaleY <= 0.5){
			scaleY = 0.5f;
		}
	}

	private void keepImageInside() {
		final float lSubPageMarginX = getCurrentMarginX();
		final float lSubPageMarginY = getCurrentMarginY();
		// Converts the centre-based position to the top-left offset that adjustPosition works on,
		// then applies only the correction.
		int lOldLeft = (mLeft - mWidth/2);
		int lOldTop = (mTop - mHeight/2);
		
		int lLeft = adjustPosition(lOldLeft, mWidth, (int)lSubPageMarginX, getCurrentPageWidth(mCurrentPageIndex));
		int lTop =  adjustPosition(lOldTop, mHeight, (int)lSubPageMarginY, getCurrentPageHeight(mCurrentPageIndex));
		mLeft += (lLeft - lOldLeft);
		// In mode 1 the vertical position is left unclamped.
		if(mPageState  != 1)
		    mTop += lTop - lOldTop;
	}

	/**
	 * Input is ignored before a mode is set, while bit 0x80 is set, or while an image is loading.
	 */
	private boolean lockHandleEvent() {
		return mPagesMode == 0 || 
				128 == (mPagesMode & 0x80) ||
				isLoadingImage
				;
	}
	
	/**
	 * mCurrentSearchPage is not updated here, so the results are recomputed on each call for any
	 * other page.
	 */
	private void markSearchResult(int aPageIndex){
		if(mCurrentKeyWord != null && mCurrentSearchPage != aPageIndex)
			  mTempResultList = mPagesManager.search(mCurrentKeyWord, aPageIndex);
	}
	
	/**
	 * Returns the offsets actually allowed. The offsets are subtracted from the rect, so a
	 * positive dx moves it left.
	 */
	final float[] moveCoords(Rect rect,int dx,int dy){
		float xy[] = {dx,dy};
		int rectTop = mHeight/2 - mTop;
		int rectLeft = mWidth/2 - mLeft;
		int rectRight = rectLeft + getCurrentPageWidth(mCurrentPageIndex);
		int rectBottom = rectTop + getCurrentPageHeight(mCurrentPageIndex);
		Rect pageRect = new Rect(rectLeft,rectTop,rectRight,rectBottom);
		boolean rect1 = pageRect.contains(rect.left, rect.top, rect.right, rect.bottom);
		boolean rect2 = pageRect.contains(rect.left-dx, rect.top-dy, rect.right-dx, rect.bottom-dy);
		// The rect would leave the page on this move, so each offset is cut to the distance to the
		// page edge.
		if(rect1&&!rect2){
			if(rect.left-dx < rectLeft)
				xy[0] = rect.left-rectLeft;
			else if(rect.right-dx > rectRight)
				xy[0] = rect.right-rectRight;
			// This is the same test as rect.top - dy < rectTop.
			if(rect.top-rectTop < dy)
				xy[1] = rect.top-rectTop;
			else if(rect.bottom-dy > rectBottom)
				xy[1] = rect.bottom-rectBottom;
		}else if(rect1){
			// still inside the page after the move: keep the offsets
		}else{
			// The rect is already outside the page, so movement on an axis is dropped only when it
			// would push further out.
			if(rect.left < rectLeft && dx >0 || rect.right > rectRight && dx < 0)
				xy[0] = 0;
			if(rect.top < rectTop && dy > 0 || rect.bottom > rectBottom && dy < 0)
				xy[1] = 0;
		}
		
		return xy;
	}
	
	private void moveImage(String key, float moveX, float moveY){
		boolean aResult = mIsOpenImageEdit&&key!=null&&!"".equals(key);
		if(aResult){	
			for(int i = 0; i < sImageInfoList.size(); i++){
				if(sImageInfoList.get(i).mImageKey.equals(key)){
					float oldleft = sImageInfoList.get(i).mImageRect.left;
					float oldtop = sImageInfoList.get(i).mImageRect.top;
					// Right and bottom are shifted by the delta applied to left and top, so the
					// image keeps its size.
					sImageInfoList.get(i).mImageRect.left += (int)translatePosition(1.0f, moveX);
					sImageInfoList.get(i).mImageRect.top += (int)translatePosition(1.0f, moveY);
					sImageInfoList.get(i).mImageRect.right += (sImageInfoList.get(i).mImageRect.left - oldleft);
					sImageInfoList.get(i).mImageRect.bottom += (sImageInfoList.get(i).mImageRect.top - oldtop);
					invalidate();
				}
			}
		}
	}
	
	private void putMarkImage(){
		int rectTop = mTop - mHeight/2;
		int spaceAll = 0;
		// This is the screen y of the current page's top edge, including its margin.
		int top = 0 + spaceAll + (int)(getCurrentMarginY() - rectTop);
		int bottom = top + getCurrentPageHeight(mCurrentPageIndex);
		deleteImage("mark_info_temp"+getCurrentPageNum());
		for(int i = 0; bottom + getCurrentMarginY() < mHeight && mCurrentPageIndex + i +1 < mPageSizes.length; i++){
			MarkInfo markImage = getCurrentMarkInfo(mCurrentPageIndex + i + 1);
			if(markImage != null)
				putImage("mark_info_temp"+(getCurrentPageNum() + i + 1), markImage.mMark, getCurrentPageNum() + i + 1,
						(int)(Math.ceil((markImage.mPosition.left * 1000.0f)/markImage.mZoomLevel)), (int)(Math.ceil((markImage.mPosition.top * 1000.0f)/markImage.mZoomLevel)), 
						(int)(Math.floor((markImage.mMark.getWidth() * 1000.0f)/markImage.mZoomLevel)), (int)(Math.floor((markImage.mMark.getHeight() * 1000.0f)/markImage.mZoomLevel)), 
						false, "", "", false);
			bottom = top + getCurrentPageHeight(mCurrentPageIndex + i);
			getCurrentMarginY();
		}
	}
	
	private static boolean rectsintersect(int left1, int top1, int right1, int bottom1,
			int left2, int top2, int right2, int bottom2) {
		// Reuses the shared static r1 instead of allocating a Rect per test.
		r1.set(left1, top1, right1, bottom1);
		return r1.intersects(left2, top2, right2, bottom2);
	}

	private void saveImage(int index, PdfStamper stamper,boolean aIsUnderContent) throws DocumentException, IOException {
		// The page is drawn at scale 1 into a bitmap of the page's own size. ARGB_4444 keeps an
		// alpha channel, so transparent areas show the PDF content below.
		Bitmap bitmap = Bitmap.createBitmap(mPageSizes[index][0], mPageSizes[index][1], Bitmap.Config.ARGB_4444);
		Canvas c = new Canvas(bitmap);
		c.save();
		drawImage(c, 0, 0, 1.0f, aIsUnderContent, index);
		c.restore();
		ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos); 
        Image image = Image.getInstance(baos.toByteArray());
        image.setAbsolutePosition(0, 0);
         // iText page numbers start at 1, hence index + 1.
         PdfContentByte cb = aIsUnderContent ? stamper
                .getUnderContent(index + 1) : stamper.getOverContent(index + 1);
        cb.addImage(image);
		baos.close();
		// The bitmap is recycled only after its PNG bytes were handed to iText.
		bitmap.recycle();
	}

	final float[] scaleCoords(Rect rect,int dx,int dy,int dragCorner){
		float xy[] = {dx,dy};
		int rectTop = mHeight/2 - mTop;
		int rectLeft = mWidth/2 - mLeft;
		int rectRight = rectLeft + getCurrentPageWidth(mCurrentPageIndex);
		int rectBottom = rectTop + getCurrentPageHeight(mCurrentPageIndex);
		Rect pageRect = new Rect(rectLeft,rectTop,rectRight,rectBottom);
		// the dragged corner decides which edges of the rect follow the offset
		Rect scaledRect = new Rect(rect.left-dx, rect.top-dy, rect.right-dx, rect.bottom-dy);
		// Corners 1 to 4 choose which edges follow the drag. Any other value moves the whole rect.
		switch(dragCorner){
		case 1:
			scaledRect = new Rect(rect.left, rect.top, rect.right-dx, rect.bottom-dy);
			break;
		case 2:
			scaledRect = new Rect(rect.left, rect.top-dy, rect.right-dx, rect.bottom);
			break;
		case 3:
			scaledRect = new Rect(rect.left-dx, rect.top, rect.right, rect.bottom-dy);
			break;
		case 4:
			scaledRect = new Rect(rect.left-dx, rect.top-dy, rect.right, rect.bottom);
			break;
		default:
			break;
		}
		// A rect that starts inside the page may be resized only up to the page edges.
		if(pageRect.contains(rect.left, rect.top, rect.right, rect.bottom)){
			if(pageRect.contains(scaledRect))
				return xy;
			if(rect.right-dx > rectRight)
				xy[0] = rect.right-rectRight;
			else if(rect.left-dx < rectLeft)
				xy[0] = rect.left-rectLeft;
			if(rect.bottom-dy > rectBottom)
				xy[1] = rect.bottom-rectBottom;
			else if(rect.top-dy < rectTop)
				xy[1] = rect.top-rectTop;
		}else{
			// A rect that starts outside is limited so that it cannot end up entirely past the
			// opposite page edge.
			if(rect.right-dx < rectLeft)
				xy[0] = rect.right-rectLeft;
			else if(rect.left-dx > rectRight)
				xy[0] = rect.left-rectRight;
			if(rect.bottom-dy < rectTop)
				xy[1] = rect.bottom-rectTop;
			else if(rect.top-dy > rectBottom)
				xy[1] = rect.top-rectBottom;
		}
		
		return xy;
	}

	
	/**
	 * x is the page index, y the new mLeft and s the new mTop.
	 */
	private synchronized void scrollToPage(int x, int y, int s) { 
		
		if(lockHandleEvent()){
			return;
		}
		if(mPageState == 1){
			this.mBmpTop = s;
			float scrollSize = 0;
			for(int page = 0; page < x; page++){
				getCurrentPageNum();
				scrollSize += (getCurrentPageHeight(page) + getCurrentMarginY());
			}
			// In mode 1 the page offset is the sum of the heights and margins of all earlier pages
			// plus half the view height. This replaces the value set above.
			this.mBmpTop = (int) (scrollSize + mHeight/2);
		}
		mLeft = y;
		mTop = s;
		if(mPageState != 1)
		    mCurrentPageIndex = x;
		mPagesMode = 1;
		markSearchResult(x);
		getFocus();
		clearInfoRect();
		invalidate();
	}
	
	final void startScroller(int fx, int fy, int tx, int ty, int duration) {
		// The zoom animations drive the scroller's x value with the zoom level instead of a
		// position.
		mScroller.startScroll(fx, fy, tx, ty, duration);
		clearInfoRect();
		invalidate();
	}
	
	private void transZoom() {
		// Landscape views fit the page height and portrait views fit the width, but only when the
		// scaled page is smaller than the view.
		if(mWidth >= mHeight){
			if(getPageHeightScale(getCurrentPageNum()) < mHeight){
				adjustHeight2();
				return;
			}else
				return;
		}
		if(mWidth < mHeight){
			if(getPageWidthScale(getCurrentPageNum()) < mWidth){
				adjustWidth2();
				return;
			}else
				return;
		}
	}

	private Rect translateImageRect(float zoom,Rect rect){
		float left = rect.left;
		float top = rect.top;
		float right = rect.right;
		float bottom = rect.bottom;
		int tRight = (int)(Math.ceil((right)*zoom));
		int tLeft = (int)(Math.ceil((left)*zoom));
		int tTop = (int)(Math.ceil((top)*zoom));
		int tBottom = (int)(Math.ceil((bottom)*zoom));
	    return new Rect(tLeft,tTop,tRight,tBottom);
	}

	private float translatePosition(float zoom,float pos){
		return zoom*pos;
	}
	
	/**
	 * A swipe counts as horizontal only if its vertical travel stays under 25% of the horizontal
	 * travel, the largest vertical excursion stays within 80% of it, and it passes a fifth of the
	 * view width or height (216 px on a 1080-wide view).
	 */
	private boolean unlocksVerticalLock(MotionEvent event1){
		float x = Math.abs(event1.getX() - mDownX);
		double y = Math.abs(event1.getY() - mDownY);
		if(y > 0.25*x)
		     return false;
		float newX = x;
		if(mMaxExcursionY > 0.8*newX){
		    return false;
		}

		if(x > (mWidth / 5)){
			return true;
		}
		if(x > (mHeight / 5)){
			return true;
		}
		return false;
	}
	
	@Override
	public void adjustHeight() {
		int aPageIndex = mCurrentPageIndex < 0 ? 0 : mCurrentPageIndex;
        if(mPageSizes == null || mPageSizes.length <= aPageIndex)
        	return;
        
        float newZoom;
        float newX;
        float newY;
        int   newAsbScale;
        // If even the largest zoom leaves the page shorter than the view, use the largest zoom. If
        // the smallest zoom still leaves it taller, use the smallest.
        if(mPageSizes[aPageIndex][1] * mMaxZoom/1000 <= mHeight){
        	newAsbScale = mMaxZoom;
        	zoomToAbsoluteScale(newAsbScale);
        	return;
        }else if(mPageSizes[aPageIndex][1] * MIN_ZOOM/1000 < mHeight){
    		int pageHeight = getCurrentPageHeight(aPageIndex);
    		mDoubleTabState = 3;
    		// This is the zoom at which the page height fills the view. A 1600 px view and an 800
    		// px page give 2000.
    		newZoom = (int)Math.ceil((float) mHeight / mPageSizes[aPageIndex][1] * 1000);
    		float realWidth = mPageSizes[aPageIndex][((mRotation % 2 == 0) ? 0 : 1)] * mScaling0 * (newZoom * 0.001f); 
            if(mWidth >= mHeight){
    		    newX = realWidth/2;
            }else
            	newX = mWidth /2;
    		newY = mHeight/2;
    		
    		int [] point = new int[2];
    		float x = mLeft - newX;
    		float y = mTop  - newY;
    		x = (x * 1000)/(mZoomLevel-newZoom);
    		y = (y * 1000)/(mZoomLevel-newZoom);
    		point[0] = (int)x;
    		point[1] = (int)y;
    		point = convertToScreenCoords( point );

    		mCenterX = point[0];
    		mCenterY = point[1];
    		
    		   	
    		mScroller = new Scroller(mActivity);
			int zoom = (int)(newZoom - mZoomLevel);
			// Animates over 500 ms from the current zoom to newZoom. mScale3 holds the target.
			startScroller(mZoomLevel, 0, zoom, 0,500);
	        mScale3 = (float)newZoom;
	        clearInfoRect();
	       
    		invalidate();
    		setPaintBeanWidth(mPaintWidth);
    		
    		return;
        	
        }else{
        	newAsbScale = MIN_ZOOM;
        	zoomToAbsoluteScale(newAsbScale);
        	return;
        }
        
	}

	@Override
	public void adjustWidth() {
		
		int aPageIndex = mCurrentPageIndex < 0 ? 0 : mCurrentPageIndex;
        if(mPageSizes == null || mPageSizes.length <= aPageIndex)
        	return;
        
        float newZoom;
        float newX;
        float newY;
        int   newAsbScale;
        // Mirrors adjustHeight, fitting the page width.
        if(mPageSizes[aPageIndex][0] * mMaxZoom/1000 <= mWidth){
        	newAsbScale = mMaxZoom;
        	zoomToAbsoluteScale(newAsbScale);
        	return;
        }else if(mPageSizes[aPageIndex][0] * MIN_ZOOM/1000 < mWidth){
    		int pageWidth = getCurrentPageWidth(aPageIndex);
    		mDoubleTabState = 2;
    		newZoom = (int)Math.ceil((float) mWidth / mPageSizes[aPageIndex][0] * 1000);
    		float realHeight = mPageSizes[aPageIndex][((mRotation % 2 == 0) ? 1 : 0)] * mScaling0 * (newZoom * 0.001f); 
    		if(mWidth >= mHeight){
        		newY = mHeight/2;
    		}else{
    	  		newY = realHeight/2;
    		}
    		newX = mWidth /2;
    		
    		int [] point = new int[2];
    		float x = mLeft - newX;
    		float y = mTop  - newY;
    		x = (x * 1000)/(mZoomLevel-newZoom);
    		y = (y * 1000)/(mZoomLevel-newZoom);
    		point[0] = (int)x;
    		point[1] = (int)y;
    		point = convertToScreenCoords( point );
    		mCenterX = point[0];
    		mCenterY = point[1];
    		
            
    		mScroller = new Scroller(mActivity);
			int zoom = (int)(newZoom-mZoomLevel);
			startScroller(mZoomLevel, 0, zoom, 0,500);
	        mScale3 = (float)newZoom ;
	        clearInfoRect();
    		invalidate();
    		setPaintBeanWidth(mPaintWidth);
    		
    		return;
        }else{
        	newAsbScale = MIN_ZOOM;
        	zoomToAbsoluteScale(newAsbScale);
        	return;
        }
	}

	@Override
	public int calcImageCount(Rect rect,int pageIndex) {
		int count = 0;
		// Returns 0 when page sizes are not loaded or the index is out of range.
		if(mPageSizes != null && pageIndex >= 0 && pageIndex < mPageSizes.length){
			int pageW = mPageSizes[pageIndex][0];
			int pageH = mPageSizes[pageIndex][1];
			count = mPagesManager.calcImageCount(rect,pageW,pageH, pageIndex);
		}
		return count;
	}

	@Override
	public void changeScale(int newScale) {
		
		// The scale is kept within MIN_ZOOM and mMaxZoom, which are 500 and 2500 per mille unless
		// mMaxZoom is changed.
		if (newScale > mMaxZoom) {
			newScale = mMaxZoom;
		}
		if(newScale < MIN_ZOOM)
			newScale = MIN_ZOOM;
		mScale = newScale;
		if (newScale > 0 && mScaling0 * mZoomLevel > 0) {
		   	mIsRenderingComplete = false;
    		clearInfoRect();
		   	invalidate();
	    }
	
	}

	
	@Override
	public void cleanAllSelectInfo() {
		mSelectInfoList.clear();
		// mHasSelectInfo is static, so this clears selections for every PagesView. mTouchkey
		// becomes empty rather than null.
		mHasSelectInfo.clear();
		mTouchkey = "";
	}

}
