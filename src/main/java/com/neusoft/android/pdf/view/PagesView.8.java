package com.neusoft.android.pdf.view;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfStamper;
import com.neusoft.android.pdf.data.FindResult;
import com.neusoft.android.pdf.data.ImageInfo;
import com.neusoft.android.pdf.data.SelectInfo;
import com.neusoft.android.pdf.utils.PagesManager;
import com.neusoft.android.sign.painttoolbar.PaintBean;
import com.neusoft.android.sign.paintutil.PaintUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * This view displays all of the pages in a document in one view.
 */
public class PagesView extends View implements IPagesView, OnImageRenderedListener{

    /**
     * Stamps each page's inserted images and hand-drawn strokes into the PDF through the stamper.
     * Returns -1 when no stamper is given. Otherwise returns signedPageCount, which grows by one
     * for each column of stroke tiles drawn.
     */
    public int saveSigns(PdfStamper stp) throws DocumentException, IOException {
        if (stp == null) return -1;
        PdfReader reader = stp.getReader();
        int signedPageCount = 0;
        int pageCount = this.getPageCount(); 
        // mPageSizes and this loop count pages from 0. iText's reader and stamper count pages from
        // 1, hence pageIndex+1 below.
        for ( int pageIndex =0; pageIndex < pageCount; pageIndex++ ) {
            boolean isHasImg =false;
            // sImageInfoList is static, so images recorded by any PagesView are matched here by
            // page index alone.
            if (PagesView.sImageInfoList != null) {
                for (int i = 0; i < PagesView.sImageInfoList.size(); i++) {
                    if (PagesView.sImageInfoList.get(i).mImagePage == pageIndex) {
                        isHasImg = true;
                        break;
                    }
                }
            }
            // On this page the images are written before the strokes, so the stroke tiles are
            // added to the over-content after them.
            if (isHasImg) {//有插入图片，保存插入的图片
                this.saveImage(pageIndex, stp, true);
                this.saveImage(pageIndex, stp, false);//保存对象至PDF
            }

            // Pages without strokes stop here. Their images have already been saved above.
            if (!PaintUtil.hasPaint(pageIndex) ) 
                continue;   

            int pageWidth = this.mPageSizes[pageIndex][0];
            int pageHeight = this.mPageSizes[pageIndex][1];

            int offsetX = 0;//x轴向内边距
            int offsetY = 0;//y轴向内边距
            // Centres the rendered page inside the PDF page box. If the size lookup throws, both
            // offsets stay 0 and tiles are placed from the page's bottom-left corner.
            try {  
                Rectangle pageSize = reader.getPageSize(pageIndex+1);
                offsetX = (int) (pageSize.getWidth() - pageWidth)/2;        
                offsetY = (int) (pageSize.getHeight() - pageHeight)/2;
            } catch (Exception ex) {
                Log.e("PagesView", "Failure for getting size from PdfReader.", ex);
            }

            // 按最大1024像素将签批图切分为多块
            int numWidthSplit = 1;
            int sigleBmpWidth = pageWidth;
            // No tile side exceeds 1024 px. For example, a width of 2500 gives 3 columns of 834
            // px, and the last column is 2500 - 2*834 = 832 px.
            if (pageWidth > 1024) {                
                numWidthSplit = (pageWidth + 1024 - 1)/1024;
                sigleBmpWidth = (pageWidth + numWidthSplit - 1)/numWidthSplit;
            }

            int numHeightSplit = 1;
            int sigleBmpHeight = pageHeight;
            if (pageHeight > 1024) {
                numHeightSplit = (pageHeight + 1024 - 1)/1024;
                sigleBmpHeight = (pageHeight + numHeightSplit - 1)/numHeightSplit;
            }        
            //逐个签批文件保存到PDF
            for (int j = 0; j < numWidthSplit; j++) {
                // The last column takes whatever width remains, so the tile widths add up exactly
                // to pageWidth. Rows follow the same rule below.
                int splitBmpWidth = ((j + 1)*sigleBmpWidth < pageWidth) ?
                        sigleBmpWidth :
                        (pageWidth - j*sigleBmpWidth); 
                for (int i = 0; i < numHeightSplit; i++) {
                    int splitBmpHeigh = ((i + 1)*sigleBmpHeight < pageHeight) ?
                            sigleBmpHeight:
                            (pageHeight - i*sigleBmpHeight);                 
                    //签批图合成Bitmap，并放入PDF中保存
                    Bitmap pageBitmap = Bitmap.createBitmap(splitBmpWidth,splitBmpHeigh,Bitmap.Config.ARGB_4444);
                    // A newly created bitmap starts fully transparent and PNG keeps the alpha, so
                    // only the strokes cover the page content.
                    Canvas canvas = new Canvas(pageBitmap);
                    canvas.save();
                    // The tile's origin on the page is passed to drawPaint, so each tile receives
                    // only its own part of the strokes.
                    int originX = j*sigleBmpWidth;
                    int originY = i*sigleBmpHeight;
                    //将签批点及结果画于坐标（originX,originY）处
                    PaintUtil.drawPaint(this, canvas, pageIndex, originX,originY, 1.0f);
                    canvas.restore();
                    ByteArrayOutputStream output =  new ByteArrayOutputStream();
                    pageBitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
                    Image img;
                    img = Image.getInstance(output.toByteArray());
                    // PDF y runs up from the bottom while bitmap y runs down. For example, a
                    // height of 1500 splits into two 750 px rows: row 0 (originY 0) is placed at y
                    // 750 and row 1 (originY 750) at y 0.
                    int showY = pageHeight - originY - splitBmpHeigh;
                    showY = showY < 0 ? 0 : showY;
                    img.setAbsolutePosition(originX + offsetX,  showY + offsetY);
                    stp.getOverContent(pageIndex+1).addImage(img);  
                    output.close();  
                    // Each tile bitmap is recycled right after it is added, so only one tile is
                    // held at a time.
                    pageBitmap.recycle();
                }
                ++signedPageCount;
            }
        }
        return signedPageCount;
    }

    private OnRenderingExceptionListener    mExceptionListener;
    OnClickObjectListener                   mClickObjectListener;

    private CacheBitmapListener             mBitmapListener;
    private OnPageChangeListener            mOnPageChangeListener;
    OnPageTouchListener                     mOnTouchListener;

    /**
     * Static, so it is shared by every PagesView.
     */
    private static ArrayList<ImageInfo> sImageInfoList;
    boolean mIsOpenImageEdit;

    int mPageState = 0;
    int mBmpTop = 0;
    /**
     * Filled by setPagesProvider with the largest width and the largest height across all pages,
     * each taken independently.
     */
    private float []maxRealPageSize = new float[]{0, 0};;//pdf中最大页的宽高
    /**
     * [i][0] is the width and [i][1] the height of page i.
     */
    int [][]mPageSizes;//每页的宽高
    /**
     * Sum of all page widths and sum of all page heights.
     */
    private float []realDocumentSize = new float[]{0, 0};;//pdf总宽高
    private int mMaxZoom = 2500;
    private int mMarginY = 0;
    private PagesManager mPagesManager = null;

    int mWidth = 0;
    int mHeight = 0;//显示部分的宽高

    int mLeft = 0;
    int mTop = 0;  // 相对PDF左上角的坐标,如果PDF的宽高小于显示部分，则为负数

    /**
     * 1000 is the default. At this value stroke widths are scaled by mZoomLevel/10 = 100.
     */
    int mZoomLevel = 1000;//放大比例
    int mCurrentPageIndex = 0;//当前页
    private int mPagesMode = 0;//单页或连续展示
    int mTouchMode = 1;//触摸模式
    private boolean mIsReadOnly = false;//是否只读
    private boolean mIsCapInUse = false;
    private boolean mIsPDFClosed;//PDF是否关闭
    private PageInfo mPendingPageInfo = null;//待加载的页信息。待PDF加载完成后，拿此对象初始化显示位置和方式。
    private int mScreenMode = 1;
    /**
     * Static selection entries keyed by the caller's key, shared by every PagesView.
     */
    static HashMap<String, SelectInfo> mHasSelectInfo;
    private boolean mIsSetPageState;//用于判断是否设置了PageState

    private String mCurrentKeyWord;//当前查找的关键字
    private int mCurrentSearchPage;
    private int mCurrentSearchIndex = -1;//当前查找结果在本页的第几项
    private List<FindResult> mFindResultList;//查找结果列表
    private int mPaintWidth;//设置笔宽
    private Paint mPaint1;
    private int mRectColor1;
    private int mRectWidth1;
    private int mCurrentMatchColor;//当前匹配项颜色
    private int mOtherMatchColor;//其他匹配项颜色
    private int mInfoCircleR;
    private boolean mChange;

    /**设置匹配项颜色。
     * @param currentMatchColor  当前项的颜色
     * @param otherMatchColor 其他项的颜色
     */
    @Override
    public void setSearchResultColor(int currentMatchColor, int otherMatchColor) {
        this.mCurrentMatchColor = currentMatchColor;
        mOtherMatchColor = otherMatchColor;
    }

    /**
     * 下一条命中记录
     * @param keyWord 搜索关键字
     * @param isLoop true时,当命中超过底部时，自动跳到顶部
     * @return 如果没有下一条记录,返回false,否则返回true
     */
    @Override
    public boolean searchNext(String keyWord, boolean isLoop) {
        // Steps through hits within the current page's results until they run out, then scans the
        // following pages. Returns false when there is no next hit; without isLoop, it also
        // returns false once the last page is passed.
        if (this.mPagesManager == null) return false;
        if (TextUtils.isEmpty(keyWord)) return false;
        // A new keyword discards the previous results, so the scan restarts from this call.
        if (!TextUtils.equals(mCurrentKeyWord, keyWord)) {
            clearSearchResult();
            mCurrentKeyWord = keyWord;
        }

        boolean result = true;
        boolean searchStop = false;//本页结果中还有下一项
        boolean reachEnd = false;//本页结果已到最后一项
        if (mFindResultList != null) {
            // Past the last hit, the index is clamped to the last hit and reachEnd sends the
            // search on to another page.
            mCurrentSearchIndex++ ;
            if (mCurrentSearchIndex < mFindResultList.size() ) {
                searchStop = true;
            } else {
                mCurrentSearchIndex = mFindResultList.size() - 1;
                reachEnd = true;
            }
        }

        // -1 means no page has been searched yet, so the search starts from the page on screen.
        if (mCurrentSearchPage == -1) {
            mCurrentSearchPage = this.mCurrentPageIndex;
        } else if (mCurrentSearchPage != mCurrentPageIndex
                && !reachEnd) {
            // If the view was scrolled away, it returns to the searched page, unless it is about
            // to leave that page anyway.
            turnToPage(mCurrentSearchPage, true);
        }

        boolean needSearch = true;
        if (null != mFindResultList && !reachEnd) needSearch = false;
        if (needSearch) {
            if (!reachEnd) {
                mFindResultList = this.mPagesManager.search(keyWord, this.mCurrentSearchPage);
            }
            // The manager's null result is treated as a page without hits, which triggers the scan
            // of further pages.
            if (mFindResultList== null || reachEnd) {
                int count = this.mPagesManager.getPageCount();
                int pageIndex = mCurrentSearchPage;
                // With isLoop the page indices wrap, and count steps end back on the starting
                // page. For example, count 5 starting at page 3 visits 4, 0, 1, 2, 3.
                for (int i = 1; i <= count; i++) {
                    pageIndex = this.mCurrentSearchPage + i;
                    if (isLoop) {
                        pageIndex = pageIndex % count;
                    } else if (pageIndex == count) {
                        // Without isLoop the scan ends after the last page. The earlier results
                        // and index are left as they were.
                        return false;
                    }
                    List<FindResult> page = this.mPagesManager.search(keyWord, pageIndex);
                    if (page != null) {
                        this.mCurrentSearchPage = pageIndex;
                        this.turnToPage(pageIndex, true);
                        mFindResultList = page;
                        break;
                    }
                }
            }
            if (mFindResultList != null) {
                // A hit found on a newly entered page starts at its first item.
                mCurrentSearchIndex = 0;
            } else {
                clearSearchResult();
                result = searchStop;
            }
        } else {
            result = searchStop;
        }

        if (mFindResultList != null && 
                mCurrentSearchIndex >= 0 &&
                mCurrentSearchIndex < mFindResultList.size() ) {
            // Only the hit's first marker rectangle positions the view, so markers must not be
            // empty.
            Rect bounds = mFindResultList.get(mCurrentSearchIndex).markers.get(0);
            fitViewPortToRect(bounds);
        }

        clearInfoRect();
        invalidate();
        return result;
    }

    /**
     * Mirrors searchNext, walking hits backwards and scanning the preceding pages.
     */
    @Override
    public boolean searchPrevious(String keyWord, boolean isLoop) {
        if (this.mPagesManager == null) return false;
        if (TextUtils.isEmpty(keyWord)) return false;

        if (!TextUtils.equals(mCurrentKeyWord, keyWord) ) {
            clearSearchResult();
            mCurrentKeyWord = keyWord;
        }

        boolean result = true;
        boolean searchStop = false;//本页结果中还有上一项
        boolean reachEnd = false;//本页结果已到第一项
        if (mFindResultList != null) {
            mCurrentSearchIndex-- ;
            if (mCurrentSearchIndex >= 0) {
                searchStop = true;
            } else {
                mCurrentSearchIndex = 0;
                reachEnd = true;
            }
        }

        if (mCurrentSearchPage == -1) {
            mCurrentSearchPage = this.mCurrentPageIndex;
        } else if (mCurrentSearchPage != mCurrentPageIndex
                && !reachEnd) {
            turnToPage(mCurrentSearchPage, true);
        }

        boolean needSearch = true;
        if (null != mFindResultList && !reachEnd) needSearch = false;

        if (needSearch) {
            if (!reachEnd) {
                mFindResultList = this.mPagesManager.search(keyWord, this.mCurrentSearchPage);
            }

            if (mFindResultList == null || reachEnd) {
                int count = this.mPagesManager.getPageCount();
                int pageIndex = mCurrentSearchPage;  
                for (int i = 1; i <= count; i++) {
                    pageIndex = this.mCurrentSearchPage - i;
                    if (isLoop) {
                        // Java's % keeps the sign of the left operand, so negative results are
                        // wrapped by adding count. For example, with count 5, page 0 gives -1 % 5
                        // = -1, which becomes 4.
                        pageIndex = pageIndex % count;
                        if (pageIndex < 0)
                            pageIndex += count;
                    } else if (pageIndex < 0) {
                        return false;
                    }

                    List<FindResult> page = this.mPagesManager.search(keyWord, pageIndex);
                    if (page != null) {
                        this.mCurrentSearchPage = pageIndex;
                        this.turnToPage(pageIndex, true);
                        mFindResultList = page;
                        break;
                    }
                }
            }

            if (mFindResultList != null) {
                // Entering a page from below starts at its last hit.
                mCurrentSearchIndex = mFindResultList.size() - 1;
            } else {
                clearSearchResult();
                result = searchStop;
            }
        } else {
            result = searchStop;
        }

        if (mFindResultList != null
                &&  mCurrentSearchIndex >= 0
                && mCurrentSearchIndex < mFindResultList.size() ) {
            Rect bounds = mFindResultList.get(mCurrentSearchIndex).markers.get(0);
            fitViewPortToRect(bounds);
        }

        clearInfoRect();
        invalidate();
        return result;
    }

    @Override
    public void setCacheListener(CacheBitmapListener listener) {
        this.mBitmapListener = listener;
    }

    @Override
    public void setCapInUse(boolean flag) {
        mIsCapInUse = flag;
    }

    @Override
    public void setDragPDF(boolean isDragPdf) {
        // Dragging the PDF and editing images are exclusive: enabling one disables the other.
        mIsOpenImageEdit = !isDragPdf;
    }

    @Override
    public void setEditStateInfo(int rectColor1, int rectWidth1, int rectCircleR){
        mRectWidth1 = rectWidth1;
        mRectColor1 = rectColor1;
        mPaint1.setAntiAlias(true);
        mInfoCircleR = rectCircleR;
        mPaint1.setColor(mRectColor1);
        mPaint1.setStrokeWidth(mRectWidth1);
    }

    /**
     * Builds the selection box of stroke markIndex in view coordinates and stores it under key.
     * Does nothing when flag is false or markIndex is not below the stroke count.
     */
    public void setMarkSelState(String key, int markIndex, int mode, boolean flag) {
        if (markIndex < PaintUtil.mPathInfoList.size()
                && flag) {
            // Stored coordinates are scaled by mZoomLevel/1,000,000 and then shifted so that
            // mLeft/mTop fall at the view centre. For example, mMinX 300000 at zoom 1000 gives
            // 300, minus mLeft, plus half the view width.
            int left = (int)(PaintUtil.mPathInfoList.get(markIndex).mMinX*mZoomLevel *0.001f/1000f 
                    - mLeft + mWidth/2);
            int top = (int)(PaintUtil.mPathInfoList.get(markIndex).mMinY*mZoomLevel *0.001f/1000f 
                    - mTop + mHeight/2);
            int right = (int)(PaintUtil.mPathInfoList.get(markIndex).mMaxX*mZoomLevel *0.001f/1000f 
                    - mLeft + mWidth/2);
            int bottom = (int)(PaintUtil.mPathInfoList.get(markIndex).mMaxY*mZoomLevel *0.001f/1000f 
                    - mTop + mHeight/2);
            // Padding grows with the stroke width: the second width entry of the first path,
            // divided by the zoom, times 10, plus 10. This applies only when that list holds more
            // than 3 values; otherwise the padding is 10. For example, 5000 at zoom 1000 gives 60.
            mInfoRectSpe = PaintUtil.mPathInfoList.get(markIndex).mPathWidth.size() > 0 &&
                    PaintUtil.mPathInfoList.get(markIndex).mPathWidth.get(0).size() > 3 ?
                            (int)(PaintUtil.mPathInfoList.get(markIndex).mPathWidth.get(0).get(1).floatValue()
                                    /mZoomLevel *10 + 10) : 10;
            mTouchDownRect = new Rect(left - mInfoRectSpe, top - mInfoRectSpe, 
                    right + mInfoRectSpe, bottom + mInfoRectSpe);

            SelectInfo selectInfo = new SelectInfo();   
            selectInfo.mMarkIndex = markIndex;
            selectInfo.mIsMark = true;
            selectInfo.mMode = mode;
            selectInfo.mPage = PaintUtil.mPathInfoList.get(markIndex).mPathPage;
            selectInfo.mRect = new Rect(mTouchDownRect.left, mTouchDownRect.top, 
                    mTouchDownRect.right, mTouchDownRect.bottom);
            // In continuous mode the stored rectangle is shifted down by the current margin.
            if (mPageState == 1) {
                selectInfo.mRect.top += getCurrentMarginY();
                selectInfo.mRect.bottom += getCurrentMarginY();
            }
            mHasSelectInfo.put(key, selectInfo);
        }
    }

    @Override
    public void setMaxZoom(int zoom) {
        this.mMaxZoom = zoom;
    }

    @Override
    public void setOnClickObjectListener(OnClickObjectListener listener) {
        // A null listener is ignored, so the current one cannot be cleared here.
        if (listener != null) {
            this.mClickObjectListener = listener;
        }
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        this.mOnPageChangeListener = listener;
    }

    @Override
    public void setOnPageTouchListener(OnPageTouchListener listener) {
        this.mOnTouchListener = listener;
    }

    public void setOnRenderingExceptionListener(OnRenderingExceptionListener listener) {
        this.mExceptionListener = listener;
    }

    /**
     * 设置单页还是多页的方式
     */
    public void setPageDisplay(boolean pageDisplay) {
        this.mPagesMode = pageDisplay ? 1 : 0;
    }

    /**Notify the PagesView that this will use a single page or continuous pages
     * @param pageState 1为连续显示，否则单页显示
     */
    @Override
    public void setPageState(int pageState) {
        // Ignored until a document is loaded, and ignored outside touch mode 1.
        if (mPageSizes == null) return;
        if (mTouchMode != 1) return;

        int newTop = 0;
        if (pageState == 1) {//当前设置为连续显示
            mPageState = 1;
            mIsSetPageState = true;
            mTouchMode = 1;
            mMarginY = 10;
            float totalHeight = 0;
            // Sums the heights of all pages above the current one, each with its margin, then adds
            // half the view height.
            for (int i = 0; i < this.getCurrentPageNum(); i++)
                totalHeight += this.getCurrentPageHeight(i) + this.getCurrentMarginY();
            totalHeight += mHeight/2;
            mBmpTop = (int)totalHeight;
            
            putMarkImage();
            this.mIsOpenImageEdit = false;
            float cumulativeHeight = 0;
            for (int i = 0; i < this.getCurrentPageNum(); i++)
                cumulativeHeight += this.getCurrentPageHeight(i) + this.getCurrentMarginY();
            newTop = (int)(mBmpTop - cumulativeHeight);
        } else {//单页
            mPageState = 0;
            mIsSetPageState = true;
            mMarginY = 0;
            // In single mode, only the current page's height and the view height decide mTop.
            newTop = this.getCurrentPageHeight(this.getCurrentPageNum()) - mHeight/2;
        }    

        mTop = newTop;
        clearInfoRect();
        adjustCenter();
        this.invalidate();
    }

    /**Sets the PagesManager that provides the pages
     * @param manager 管理加载PDF
     * @param info 待加载的页信息
     */
    public void setPagesProvider(PagesManager manager, final PageInfo info) {

        mPagesManager = manager;
        // manager must be non-null, because its page sizes are read immediately.
        this.mPageSizes = mPagesManager.getPageSizes();

        //获取最大宽高
        this.maxRealPageSize[0] = 0;
        this.maxRealPageSize[1] = 0;
        this.realDocumentSize[0] = 0;
        this.realDocumentSize[1] = 0;
        for (int i = 0; i < this.mPageSizes.length; i++) {
            for (int j = 0; j < 2; ++j) {
                if (this.mPageSizes[i][j] > this.maxRealPageSize[j]) {
                    this.maxRealPageSize[j] = this.mPageSizes[i][j];
                }

                this.realDocumentSize[j] += this.mPageSizes[i][j];
            }
        }

        //监听缓存完成事件
        if (this.mPagesManager != null) {
            // Registers this view for render callbacks from the manager.
            this.mPagesManager.setOnImageRenderedListener(this);
        }
        mIsPDFClosed = false;
        // Kept until layout, where it sets the initial position. requestLayout forces that pass.
        this.mPendingPageInfo = info;
        this.requestLayout();
    }

    @Override
    public void setPaintBean(PaintBean paintBean) {
        mPaintBean = paintBean;
        clearInfoRect();
        invalidate();
    }

    @Override
    public void setPaintBeanColor(int color) {
        // mPaintBean has no default here, so setPaintBean must be called first.
        mPaintBean.setPaintColor(color);
    }

    @Override
    public void setPaintBeanWidth(int paintWidth) {
        // Accepts 1 to 25 and ignores other values. The width is reduced by one and then scaled by
        // mZoomLevel/10. For example, 3 at zoom 1000 gives 200, and 1 gives 0.
        if (paintWidth <= 25 && paintWidth > 0) {
            mPaintWidth = paintWidth;
            float scale = mZoomLevel/(float)10;
            paintWidth = (int)((paintWidth-1)*scale);
            mPaintBean.setPaintWidth(paintWidth);
        }
    }

    @Override
    public void setPathInfoColor(String key, int color) { 
        // An explicit key takes priority; otherwise the key last stored by setPathSelKey is used.
        // mChange is set only in touch mode 1.
        if (key != null && !"".equals(key)) {
            PaintUtil.setPathInfoColor(key, color);
            if (1 == mTouchMode) {
                mChange = true;
            }
            clearInfoRect();
            getFocus();
            invalidate();
        } else if (mKey != null && !"".equals(mKey)) {
            PaintUtil.setPathInfoColor(mKey, color);
            if (1 == mTouchMode) {
                mChange = true;
            }
            clearInfoRect();
            getFocus();
            invalidate();
        } 
    }

    @Override
    public void setPathInfoScale(String key, float scaleX, float scaleY, int pivot) { 
        if (key != null && !"".equals(key)) {
            PaintUtil.setPathInfoScale(key, scaleX, scaleY, pivot);
            if (1 == mTouchMode) {
                mChange = true;
            }
            getFocus();
            invalidate();
        } else if (mKey != null && !"".equals(mKey)) {
            PaintUtil.setPathInfoScale(mKey, scaleX, scaleY, pivot);
            if (1 == mTouchMode) {
                mChange = true;
            }
            getFocus();
            invalidate();
        }            
        clearInfoRect();
    }

    @Override
    public void setPathInfoWidth(String key, int width) {
        // Accepts 1 to 25 and scales by mZoomLevel/10 without reducing the width first. For
        // example, 3 at zoom 1000 gives 300.
        if (width > 0 && width <= 25) {
            float scale = mZoomLevel/(float)10;
            if (key != null && !"".equals(key)) {
                PaintUtil.setPathInfoWidth(key, (int)(width*scale));
                if (1 == mTouchMode) {
                    mChange = true;
                }
                getFocus();
                invalidate();
            } else if (mKey != null && !"".equals(mKey)) {
                PaintUtil.setPathInfoWidth(mKey, (int)(width*scale));
                if (1 == mTouchMode) {
                    mChange = true;
                }
                getFocus();
                invalidate();
            } 
            clearInfoRect();
        }
    }

    private String mKey;
    @Override
    public void setPathSelKey(String key) {
        // Null or empty keys are ignored, so the previous selection key stays in effect.
        if (key != null && !"".equals(key)) {
            mKey = key;
        }
    }

    /**
     * 设置只读模式
     * @param isReadOnly
     */
    public void setReadOnly(boolean isReadOnly) {
        this.mIsReadOnly = isReadOnly;
    }

    @Override
    public void setScreenMode(int screenMode) {
        mScreenMode = screenMode;
    }

    private PaintBean mPaintBean;
    int mInfoRectSpe;
    private Rect mTouchDownRect;
}
