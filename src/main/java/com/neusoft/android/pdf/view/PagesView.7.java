package com.neusoft.android.pdf.view;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;
import com.neusoft.android.pdf.data.ImageInfo;
import com.neusoft.android.pdf.data.PathInfo;
import com.neusoft.android.pdf.data.PdfPage;
import com.neusoft.android.pdf.utils.LruCache;
import com.neusoft.android.pdf.utils.PagesManager;
import com.neusoft.android.pdf.utils.RenderingException;
import com.neusoft.android.sign.painttoolbar.PaintBean;
import com.neusoft.android.sign.paintutil.PaintUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * PagesView displays the pages of a PDF file. It handles touch input for scrolling,
 * pinch zooming and drawing paths, and places images on the pages.
 */
public class PagesView extends View implements IPagesView, OnImageRenderedListener {
    /**
     * The pages manager manages an image representation of the loaded pdf.
     */
    private PagesManager mPagesManager = null;
    /**
     * The x value in pixel of the view's size.
     */
    int mWidth = 0;
    /**
     * The y value in pixel of the view's size.
     */
    int mHeight = 0;
    /**
     * The x value in pixel for the top left corner of the view.
     */
    int mLeft = 0;
    /**
     * The y value in pixel for the top left corner of the view.
     */
    int mTop = 0;
    /**
     * The scaling level for the view.
     */
    int mZoomLevel = 1000;
    /**
     * The rotation of the view's content.
     */
    private int mRotation = 0;
    /**
     * The base scaling factor, combined with mZoomLevel.
     */
    private float mScaling0 = 1;
    /**
     * The page index of the current page.
     */
    int mCurrentPageIndex = 0;
    /**
     * The paging mode; set to 1 while dragging.
     */
    private int mPagesMode = 0;
    /**
     * TouchMode for switching between Views and SignaturePad.<br/>
     * mTouchMode=1, Swipe; mTouchMode=2, SignaturePanel(For Display-Signature Elements);
     * mTouchMode=3, SignaturePanel(Only Display-Signature);
     */
    int mTouchMode = 1;
    /**
     * The scroller of the view.
     */
    Scroller mScroller = null;

    /**
     * If the variable is true, a drag starts locked to scrolling along the Y-axis.
     */
    private boolean mVerticalScrollLock = false;
    /**
     * While the variable is true, a drag only scrolls along the Y-axis,
     * until unlocksVerticalLock releases the lock.
     */
    private boolean mLockedVertically = false;
    /**
     * The float value that stores temporarily the origin of the dragging movement.
     */
    private float mDownX = 0;
    /**
     * The float value that stores temporarily the origin of the dragging movement.
     */
    private float mDownY = 0;
    /**
     * The float value that stores temporarily the last point in the dragging movement.
     */
    private float mLastX = 0;
    /**
     * The float value that stores temporarily the last point in the dragging movement.
     */
    private float mLastY = 0;
    /**
     * The largest vertical distance from the down point in the current drag.
     */
    private float mMaxExcursionY = 0;
    /**
     * When this variable is true and the touch mode is not 1, touch events only
     * notify the touch listener.
     */
    private boolean mIsReadOnly = false;
    /**
     * The eraser is being switched to use.<br/>
     * true-in use, false-no use.
     */
    private boolean mIsCapInUse = false;
    /**
     * The current drag mode.<br/>
     * mCurrentDragMode=1, single-finger drag;<br/>
     * mCurrentDragMode=2, pinch zoom;
     * mCurrentDragMode=3, after a pinch has ended.
     */
    private int mCurrentDragMode = 1;
    /**
     * The eraser works to erease the Paths in this View.<br/>
     * true-to erease, false-no use)
     */
    private boolean mIsCapErease = false;
    /**
     * Paint used to draw the background for the pdf.
     */
    private Paint mPDFBackgroundPaint = null;

    /**
     * judge if in Areas
     */
    private boolean mInPDF = false;
    /**
     * check the view is reloaded by change window focus
     */
    private boolean mChangeWindowFocus = false;

    /**
     * Caches the image bitmaps by their keys
     */
    private LruCache<String, Bitmap> mLru;

    private boolean mIsPDFClosed;

    private boolean mChange;

    private String mKey;

    /**
     * Whether the cached background image has been drawn once
     */
    private boolean mCacheBackGroundBitmapIsDrawOnce;
    private boolean isDrawCacheBackGround;

    private PaintBean mPaintBean;

    /**
     * Saves the image information displayed in the PDF view into the list
     **/
    private static ArrayList<ImageInfo> sImageInfoList;
    /**
     * Draw filter used when rendering the images
     **/
    private PaintFlagsDrawFilter mImageFilter;
    /**
     * Receives the touch callbacks of the view
     **/
    IPagesView.OnPageTouchListener mOnTouchListener;
    /**
     * Provides the snapshot in the current mode for the PDF
     **/
    private Bitmap mCacheBackGroundBitmap;
    /**
     * Loads an image bitmap into the cache when it is missing
     **/
    private CacheBitmapListener mBitmapListener;
    /**
     * When the image editing button is on, the field is true
     **/
    boolean mIsOpenImageEdit;
    /**
     * When the PDF slides, the field is true
     **/
    boolean mIsScoll;
    /**
     * The distance between the two points when the fingers start to scale.
     **/
    private float mOldDistance;
    /**
     * The current distance between the two points while scaling.
     **/
    private float mNewDistance;
    /**
     * Whether the PDF has been edited
     **/
    private boolean mHasEdited;

    /* (non-Javadoc)
    * @see android.view.View#onTouchEvent(android.view.MotionEvent)
    */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // focus redraw
        getFocus();
        //Whether the eraser is being switched to use
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The eraser choice is taken only at ACTION_DOWN, so switching the eraser in
            // mid-stroke does not change the stroke in progress.
            mIsCapErease = mIsCapInUse;
        }

        // if the pdf is readonly
        if (mIsReadOnly) {
            // When read-only, every mode except swipe only reports the down to the listener. The
            // event is then consumed, so nothing is drawn or scrolled.
            if (mTouchMode != 1) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    if (mOnTouchListener != null) {
                        mOnTouchListener.onTouchStart(mTouchMode);
                        mOnTouchListener.onTouchDown(event);
                    }
                }
                return true;
            }
        }
        // switch mode
        if (mTouchMode == 2) {
            // event give to  DispatchTouchEvent
            PaintUtil.dispatchTouchEvent(this, event, mCurrentPageIndex,
                    mLeft - mWidth / 2,
                    mTop - mHeight / 2,
                    mZoomLevel * 0.001f * mScaling0,
                    mIsCapErease,
                    mPaintBean);
            // Edit the data of the view exists
            if (!mHasEdited) {
                // mHasEdited is set only by a non-erasing touch while the PDF is open, strictly
                // inside the effective area. Nothing in this method resets it.
                if (!mIsCapErease) {
                    if (!mIsPDFClosed) {
                        Rect rect = getEffectiveArea();
                        if (rect.left < event.getX() && rect.right > event.getX()
                                && rect.top < event.getY() && rect.bottom > event.getY())
                            mHasEdited = true;
                    }
                }
            }
            // The action is masked so the pointer index bits do not hide the action type.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_MOVE:
                    if (mOnTouchListener != null)
                        mOnTouchListener.onTouchMove(event);
                    break;
                case MotionEvent.ACTION_DOWN:
                    if (mOnTouchListener != null) {
                        mOnTouchListener.onTouchStart(mTouchMode);
                        mOnTouchListener.onTouchDown(event);
                    }
                    break;
                // No break: an up also reports the end of the touch.
                case MotionEvent.ACTION_UP:
                    if (mOnTouchListener != null)
                        mOnTouchListener.onTouchUp(event);
                case MotionEvent.ACTION_CANCEL:
                    if (mOnTouchListener != null)
                        mOnTouchListener.onTouchEnd();
                    break;
            }
            return true;
        } else if (mTouchMode == 3) {
            // Mode 3 passes true in place of mIsCapErease and never sets mHasEdited. The scale is
            // mZoomLevel * 0.001 * mScaling0, so zoom 1500 with mScaling0 0.8 gives 1.2.
            PaintUtil.dispatchTouchEvent(this, event, mCurrentPageIndex,
                    mLeft - mWidth / 2,
                    mTop - mHeight / 2,
                    mZoomLevel * 0.001f * mScaling0,
                    true,
                    mPaintBean);
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_MOVE:
                    if (mOnTouchListener != null)
                        mOnTouchListener.onTouchMove(event);
                    break;
                case MotionEvent.ACTION_DOWN:
                    if (mOnTouchListener != null) {
                        mOnTouchListener.onTouchStart(mTouchMode);
                        mOnTouchListener.onTouchDown(event);
                    }
                    break;
                // No break: an up also reports the end of the touch.
                case MotionEvent.ACTION_UP:
                    if (mOnTouchListener != null)
                        mOnTouchListener.onTouchUp(event);
                case MotionEvent.ACTION_CANCEL:
                    if (mOnTouchListener != null)
                        mOnTouchListener.onTouchEnd();
                    break;
            }
            return true;
        } else {
            // Scroller and zoom mode
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    mDownX = event.getX();
                    mDownY = event.getY();
                    mLastX = mDownX;
                    mLastY = mDownY;
                    // The vertical lock is re-armed from mVerticalScrollLock on every down. Once
                    // unlocksVerticalLock releases it, it stays released for the rest of the drag.
                    mLockedVertically = mVerticalScrollLock;
                    mMaxExcursionY = 0;
                    // A new down drops the scroller, which stops any scrolling still running from
                    // the previous drag.
                    if (mIsScoll) {
                        mIsScoll = false;
                        mScroller = null;
                    }
                    if (mOnTouchListener != null) {
                        mOnTouchListener.onTouchStart(mTouchMode);
                        mOnTouchListener.onTouchDown(event);
                    }
                    isInArea();
                    mCurrentDragMode = 1;// when the DownTouchEevnt occurs,the mCurrentDragMode is setted by 1

                    break;
                case MotionEvent.ACTION_POINTER_DOWN:// a second finger goes down: start scaling
                    mCurrentDragMode = 2;
                    // This is the straight-line distance between pointers 0 and 1.
                    mOldDistance = (float) Math.sqrt((event.getX(0) - event.getX(1)) * (event.getX(0) - event.getX(1))
                            + (event.getY(0) - event.getY(1)) * (event.getY(0) - event.getY(1)));
                    startScale();
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // Cache a snapshot of the view
                    setDrawingCacheEnabled(true);
                    buildDrawingCache();
                    if (mCacheBackGroundBitmap != null) {
                        // The previous snapshot is recycled before it is replaced, so at most one
                        // snapshot bitmap is held.
                        mCacheBackGroundBitmap.recycle();
                        mCacheBackGroundBitmap = null;
                        System.gc();
                    }
                    // The cache is copied because disabling the drawing cache on the next line
                    // destroys the cached bitmap.
                    mCacheBackGroundBitmap = Bitmap.createBitmap(getDrawingCache());
                    setDrawingCacheEnabled(false);

                    isDrawCacheBackGround = true;
                    mCacheBackGroundBitmapIsDrawOnce = false;

                    // Scaling is only finished when the pinch moved the fingers more than 20 px
                    // closer or apart. A smaller pinch ends without stopScale, though startScale
                    // already ran on the second finger's down.
                    if (mNewDistance - mOldDistance > 20 && mCurrentDragMode == 2 || mNewDistance - mOldDistance < -20 && mCurrentDragMode == 2) {
                        stopScale();
                    }
                    mCurrentDragMode = 3;
                    mInPDF = false;
                // No break above: lifting one of two fingers also reports touch up and touch end
                // to the listener. Drag mode 3 then keeps later moves from scrolling or scaling
                // until the next first-finger down.
                case MotionEvent.ACTION_UP:
                    if (mOnTouchListener != null)
                        mOnTouchListener.onTouchUp(event);
                case MotionEvent.ACTION_CANCEL:
                    if (mOnTouchListener != null)
                        mOnTouchListener.onTouchEnd();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mCurrentDragMode == 1) {// when doubble-finger  touch the bitmap can't move
                        // only sing-finger performent mouse-moveEvents
                        if (mOnTouchListener != null)
                            mOnTouchListener.onTouchMove(event);
                        // When the picture is in editing state
                        if (mIsOpenImageEdit) {
                            // While an image is being edited, moves still reach the listener, but
                            // the page does not scroll and super.onTouchEvent is skipped.
                            return true;
                        }
                        if (mLockedVertically && unlocksVerticalLock(event)) {
                            mLockedVertically = false;
                        }

                        // calc the X Y relative
                        float distanceX = event.getX() - mLastX;
                        float distanceY = event.getY() - mLastY;

                        if (mLockedVertically) {
                            distanceX = 0;
                        }

                        mPagesMode = 1;
                        // Deltas are negated because the content moves with the finger: a finger
                        // moving 10 px down gives doScroll(0, -10). The int cast drops fractions
                        // of a pixel, and mLastX and mLastY take the raw position afterwards, so
                        // those fractions are lost.
                        doScroll((int) -distanceX, (int) -distanceY);

                        // The excursion is measured from the down point, not from the previous
                        // move.
                        float excursionY = Math.abs(event.getY() - mDownY);
                        if (excursionY > mMaxExcursionY) {
                            mMaxExcursionY = excursionY;
                        }

                        mLastX = event.getX();
                        mLastY = event.getY();
                    } else if (mCurrentDragMode == 2) {
                        // Scaling only follows moves with exactly two pointers; with three or more
                        // fingers the zoom stays unchanged.
                        if (event.getPointerCount() == 2) {
                            mNewDistance = (float) Math.sqrt((event.getX(0) - event.getX(1)) * (event.getX(0) - event.getX(1))
                                    + (event.getY(0) - event.getY(1)) * (event.getY(0) - event.getY(1)));
                            if (mNewDistance - mOldDistance > 20) {
                                // The zoom step is measured from the distance at pointer-down, not
                                // from the last move, minus a 20 px dead zone, at 5 units per
                                // pixel. For example, 100 px growing to 150 px gives (150 - 100 -
                                // 20) * 5 = 150 added to mZoomLevel.
                                changeScale(mZoomLevel + (int) ((mNewDistance - mOldDistance - 20) * 5));
                            } else if (mNewDistance - mOldDistance < -20) {
                                changeScale(mZoomLevel - (int) ((mOldDistance - mNewDistance - 20) * 5));
                            }
                        }
                    }
                    break;
            }// end of the touch event
            return super.onTouchEvent(event);
        }
    }

    /**
     * Marks that the window focus has changed.
     */
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        mChangeWindowFocus = true;
        super.onWindowFocusChanged(hasWindowFocus);
    }

    /**
     * Add the picture to image list
     *
     * @param imageKey    a key
     * @param imageBitmap image content
     * @param imagePage   the page index about pdf the image
     * @param left        the x position of the image rectangle
     * @param top         the y position of the image rectangle
     * @param imageWidth  the width about the image in the view
     * @param imageHeight the height about the image in the view
     * @param isUnderText Whether the image is placed below the text; true, first draw the picture,
     *                    then draw the text; false, first draw the text, and then draw the picture
     * @param rgb         image color profile
     * @param rgbRange    image color gamut
     * @param adjust      whether to adjust the view position to the image
     */
    @Override
    public void putImage(String imageKey, Bitmap imageBitmap, int imagePage, int left, int top, int imageWidth, int imageHeight, boolean isUnderText, String rgb, String rgbRange, boolean adjust) {
        // The flag is 1 until an existing entry with the same key is overwritten.
        int isNeedAdd = 1;// Whether the bitmap should be added to list
        // Judge the success of incoming parameters
        if (imagePage >= 0 && imagePage < getPageCount()) {
            // Nothing is placed and nothing is logged beyond these errors when the page index is
            // outside 0..count-1, the bitmap is null or the key is empty.
            if (imageBitmap != null && imageKey != null && !"".equals(imageKey)) {
            } else {
                Log.e("Bitmap", "图片不存在，请检查路径。或者图片Key为空");
                return;
            }
        } else {
            Log.e("ImagePageNumber", "图片页数超出PDF页数范围");
            return;
        }

        int width = imageBitmap.getWidth();
        int height = imageBitmap.getHeight();
        Bitmap imageBitmapTemp = changeImageRGB(imageBitmap, "FFFFFF", "0");
        boolean isBreak = false;
        // Only the bottom-right quarter is scanned, from (width/2, height/2). A 100x80 bitmap
        // scans x 50..99 and y 40..79. The first pure red pixel stops the scan, so the conversion
        // runs at most once.
        for (int i = height / 2; i < height; i++) {
            for (int j = width / 2; j < width; j++) {
                if (imageBitmapTemp.getPixel(j, i) == Color.RED) {
                    imageBitmapTemp = changeImageRGB(imageBitmapTemp, "000000", "0");
                    isBreak = true;// Interrupt flag bit
                    break;
                }
            }
            if (isBreak) {
                break;
            }
        }
        boolean isTransParent = false;
        for (int i = height / 2; i < height; i++) {
            for (int j = width / 2; j < width; j++) {
                // This scan runs on the result of the previous step, and its first match makes the
                // bitmap transparent once.
                if (imageBitmapTemp.getPixel(j, i) == 0xfffe0000) {
                    imageBitmapTemp = getTransparentBitmap(imageBitmapTemp, 70);
                    isTransParent = true;// Interrupt flag bit
                    break;
                }
            }
            if (isTransParent) {
                break;
            }
        }
        // At least one element sImageInfoList
        if (sImageInfoList.size() != 0) {
            for (int i = 0; i < sImageInfoList.size(); i++) {
                // The same picture exists and the information is overwritten
                if (imageKey.equals(sImageInfoList.get(i).mImageKey)) {
                    // Replaces RGB filter display to LruCache locally;
                    if (rgb != null && !"".equals(rgb)) {
                        imageBitmapTemp = changeImageRGB(imageBitmapTemp, rgb, rgbRange);
                        sImageInfoList.get(i).mRgb = rgb;
                        sImageInfoList.get(i).mRgbRange = rgbRange;
                    }
                    mLru.cleanUpWeak();
                    mLru.put(imageKey, imageBitmapTemp);
                    sImageInfoList.get(i).mImagePage = imagePage;
                    sImageInfoList.get(i).mImageRect = new Rect(left, top, left + imageWidth, top + imageHeight);
                    sImageInfoList.get(i).mImageIsUnderText = isUnderText;
                    // The zoom at placing time is stored with the image.
                    sImageInfoList.get(i).mScale = mZoomLevel * 0.001f * mScaling0;
                    isNeedAdd = 0;
                    if (adjust) {
                        adjustViewPostion(imageWidth, imageHeight, left, top, imagePage);
                    }
                    break;
                }
            }
        }
        // A new image: add its information to the list and its bitmap to the cache
        if (isNeedAdd == 1) {
            ImageInfo imgInfo = new ImageInfo();
            // Replaces RGB filter display to LruCache locally;
            if (!"".equals(rgb)) {
                imageBitmapTemp = changeImageRGB(imageBitmapTemp, rgb, rgbRange);
                imgInfo.mRgb = rgb;
                imgInfo.mRgbRange = rgbRange;
            }
            imgInfo.mImageKey = imageKey;
            imgInfo.mImagePage = imagePage;
            imgInfo.mScale = mZoomLevel * 0.001f * mScaling0;
            imgInfo.mImageIsUnderText = isUnderText;
            mLru.put(imageKey, imageBitmapTemp);
            imgInfo.mImageRect = new Rect(left, top, left + imageWidth, top + imageHeight);
            if (adjust) {
                adjustViewPostion(imageWidth, imageHeight, left, top, imagePage);
            }
            sImageInfoList.add(imgInfo);
        }
        clearInfoRect();
        invalidate();
    }

    /**
     * Puts the bitmap of a listed image into the cache, applying its color filter
     */
    @Override
    public void putImageCache(String imageKey, Bitmap imageBitmap) {
        // Judge the incoming parameters success
        if (imageBitmap != null) {
        } else {
            return;
        }
        // A bitmap whose key matches no listed image is not cached. The colour filter is applied
        // only when both mRgb and mRgbRange are non-empty.
        for (int i = 0; i < sImageInfoList.size(); i++) {
            if (TextUtils.equals(sImageInfoList.get(i).mImageKey, imageKey)) {
                if (sImageInfoList.get(i).mRgb != null && !"".equals(sImageInfoList.get(i).mRgb)
                        && sImageInfoList.get(i).mRgbRange != null && !"".equals(sImageInfoList.get(i).mRgbRange)) {
                    imageBitmap = changeImageRGB(imageBitmap, sImageInfoList.get(i).mRgb, sImageInfoList.get(i).mRgbRange);
                }
                mLru.cleanUpWeak();
                mLru.put(imageKey, imageBitmap);
            }
        }
    }

    /**
     * Add paths to the picture<br>.
     *
     * @param pathColor     String, key of the path; mKey is used when it is empty
     * @param mPathInfoList the path information
     * @param pageIndex     int,The page index (-1: the current page)
     */
    @Override
    public void putPath(String pathColor, PathInfo mPathInfoList, int pageIndex) {
        // Valid page indexes run from -1 to count-1, and -1 means the current page. An empty
        // pathColor falls back to mKey; if both are empty nothing is added.
        if (pathColor != null && !"".equals(pathColor) && pageIndex > -2 && pageIndex < mPagesManager.getPageCount()) {
            PaintUtil.putPath(
                    pathColor,
                    mPathInfoList,
                    pageIndex == -1 ? mCurrentPageIndex : pageIndex);
            // Only swipe mode marks the view as changed.
            if (mTouchMode == 1) {
                mChange = true;
            }
            getFocus();
            invalidate();
        } else if (mKey != null && !"".equals(mKey)
                && pageIndex > -2 && pageIndex < mPagesManager.getPageCount()) {
            PaintUtil.putPath(mKey, mPathInfoList, pageIndex == -1 ? mCurrentPageIndex : pageIndex);
            if (mTouchMode == 1) {
                mChange = true;
            }
            getFocus();
            invalidate();
        }
        clearInfoRect();
    }

    /**
     * Replaces the paths of a key with the paths loaded from a page
     *
     * @param mDrawData  the key of the paths; mKey is used when it is empty
     * @param tempIndex  the page index to load from
     * @param iSIgnature passed on to PaintUtil.putPathFromPage
     */
    @Override
    public void putPathFromPage(String mDrawData, int tempIndex, boolean iSIgnature) {
        if (mDrawData != null && !"".equals(mDrawData)) {
            // Deleting first makes the loaded paths replace the key's paths instead of adding to
            // them.
            PaintUtil.deletePath(mDrawData);
            PaintUtil.putPathFromPage(mDrawData, tempIndex, mCurrentPageIndex, iSIgnature);
            if (mTouchMode == 1) {
                mChange = true;
            }
            clearInfoRect();
            getFocus();
            invalidate();

        } else if (mKey != null && !"".equals(mKey)) {
            PaintUtil.deletePath(mKey);
            PaintUtil.putPathFromPage(mKey, tempIndex, mCurrentPageIndex, iSIgnature);
            if (mTouchMode == 1) {
                mChange = true;
            }
            clearInfoRect();
            getFocus();
            invalidate();
        }
    }

    /**
     * Releases the page bitmaps held by the pages manager
     */
    public void releaseMemory() {
        if (mPagesManager == null) {
            return;
        }
        mPagesManager.clearPages();
    }

    /**
     * removePath(删除路径)<br>
     *
     * @param pageIndex int,页码(-1:清空所有路径)
     */
    @Override
    public void removePath(int pageIndex) {
        // -1 clears every page, and other indexes must be below the length of mStrokeInfo. A page
        // whose entry is null is left alone, though the view is still marked changed.
        if (pageIndex >= -1 && PaintUtil.mStrokeInfo != null && pageIndex < PaintUtil.mStrokeInfo.length) {
            if (pageIndex == -1) {
                for (int i = 0; i < PaintUtil.mStrokeInfo.length; i++) {
                    PaintUtil.removePath(i);
                }
            } else if (PaintUtil.mStrokeInfo != null && PaintUtil.mStrokeInfo[pageIndex] != null) {
                PaintUtil.removePath(pageIndex);
            }
            if (mTouchMode == 1) {
                mChange = true;
            }
            clearInfoRect();
            invalidate();
        }
    }

    /**
     * Saves a bitmap as a PNG file
     *
     * @param bitmap      the bitmap to save
     * @param newPathName the file name without extension
     */
    public void save2jpg(Bitmap bitmap, String newPathName) {
        // The file is always written as PNG under this relative path, whatever the name. PNG
        // ignores the quality value.
        String path = "./mnt/sdcard/" + newPathName + ".png";
        File jpegFile = new File(path);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        byte[] data = bytes.toByteArray();
        FileOutputStream fileOutput;
        try {
            // An existing file is kept here and then truncated when the stream opens.
            jpegFile.createNewFile();
            fileOutput = new FileOutputStream(jpegFile);
            fileOutput.write(data);
            fileOutput.close();
            bytes.close();
        } catch (FileNotFoundException e) {
            Log.e("PagesView", "Faild to get photo. File is not found.", e);
        } catch (IOException e) {
            Log.e("PagesView", "Faild to get photo.", e);
        }
    }

    @Override
    public int savePdfImage(String pathName, int pageIndex) {
        // Lower-casing changes the file name that is written, not only the extension test.
        if (pathName != null) {
            pathName = pathName.toLowerCase();
        }
        // The method returns 0 on success and 1 on any failure.
        boolean isError = true;// false once rendering or saving has failed
        // Judging the correctness of incoming parameters
        if (pageIndex >= 0 && pageIndex < getPageCount() && pathName != null && !"".equals(pathName)) {
        } else {
            Log.e("savePDF", "页数不再有效范围或图片路径为空");
            return 1;
        }
        Bitmap desPicPre = Bitmap.createBitmap(getPageWidth(pageIndex), getPageHeight(pageIndex), Bitmap.Config.ARGB_8888);
        Bitmap suspendPicture = Bitmap.createBitmap(getPageWidth(pageIndex), getPageHeight(pageIndex), Bitmap.Config.ARGB_8888);
        PdfPage page = new PdfPage(mCurrentPageIndex, 1000, 0, 0, mRotation, getPageWidth(pageIndex), getPageHeight(pageIndex));
        try {
            // A rendering failure still writes the file, without the page content, and makes the
            // method return 1.
            suspendPicture = mPagesManager.getBitmap(page);
        } catch (RenderingException e) {
            Log.e("Exception1", e.getMessage() + "");
            isError = false;
        }


        // Layers are painted in order: background, images under the text, the page bitmap, images
        // above the text, then the mark.
        Rect rect = new Rect(0, 0, getPageWidth(pageIndex), getPageHeight(pageIndex));
        Canvas canvas = new Canvas(desPicPre);
        canvas.setDrawFilter(mImageFilter);
        canvas.drawRect(rect, mPDFBackgroundPaint);


        // Paint the background picture
        for (int i = 0; i < sImageInfoList.size(); i++) {
            // paint the curent page
            if (sImageInfoList.get(i).mImagePage == pageIndex) {
                if (sImageInfoList.get(i).mImageIsUnderText) {
                    // Drawing logic rendering
                    Bitmap tempImage = mLru.get(sImageInfoList.get(i).mImageKey);
                    // On a cache miss the listener is asked to load the bitmap, and the cache is
                    // read again.
                    if (tempImage == null) {
                        mBitmapListener.setBitmap(sImageInfoList.get(i).mImageKey);
                        tempImage = mLru.get(sImageInfoList.get(i).mImageKey);
                    }
                    final Rect src = new Rect();
                    src.top = 0;
                    src.left = 0;
                    src.bottom = tempImage.getHeight();
                    src.right = tempImage.getWidth();
                    canvas.drawBitmap(tempImage, src, sImageInfoList.get(i).mImageRect, null);
                }
            }
        }
        // Draw the PDF content
        if (suspendPicture != null) {
            canvas.drawBitmap(suspendPicture, 0, 0, null);
        }
        // Paint foreground picture
        for (int i = 0; i < sImageInfoList.size(); i++) {
            if (sImageInfoList.get(i).mImagePage == pageIndex) {
                // The image is above the text
                if (sImageInfoList.get(i).mImageIsUnderText) {
                } else {
                    // Drawing logic rendering
                    Bitmap tempImage = mLru.get(sImageInfoList.get(i).mImageKey);
                    if (tempImage == null) {
                        mBitmapListener.setBitmap(sImageInfoList.get(i).mImageKey);
                        tempImage = mLru.get(sImageInfoList.get(i).mImageKey);
                    }
                    final Rect src = new Rect();
                    src.top = 0;
                    src.left = 0;
                    src.bottom = tempImage.getHeight();
                    src.right = tempImage.getWidth();
                    canvas.drawBitmap(tempImage, src, sImageInfoList.get(i).mImageRect, null);
                }

            }
        }
        // The mark is drawn unscaled, with its top-left corner at its position.
        if (getMarkInfo(pageIndex, true) != null) {
            canvas.drawBitmap(getMarkInfo(pageIndex, true).mMark, getMarkInfo(pageIndex, true).mPosition.left, getMarkInfo(pageIndex, true).mPosition.top, null);
        }

        // Only a "jpg" extension gives JPEG; "jpeg" or anything else gives PNG. With no dot,
        // lastIndexOf returns -1 and the whole path is compared.
        String lastStr = pathName.substring(pathName.lastIndexOf(".") + 1);
        FileOutputStream out;
        try {
            out = new FileOutputStream(pathName);
            // Picture compression
            if ("jpg".equals(lastStr)) {
                desPicPre.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } else {
                desPicPre.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // Close the stream of files
            out.flush();
            out.close();
        } catch (Exception e) {
            isError = false;
            Log.e("Exception", e.getMessage() + "");
        }
        if (isError) {
            return 0;
        } else {
            return 1;
        }
    }

}
