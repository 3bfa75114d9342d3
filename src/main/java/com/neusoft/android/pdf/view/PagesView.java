package com.neusoft.android.pdf.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;
import com.neusoft.android.pdf.data.FindResult;
import com.neusoft.android.pdf.data.ImageInfo;
import com.neusoft.android.pdf.data.PathInfo;
import com.neusoft.android.pdf.data.SelectInfo;
import com.neusoft.android.pdf.utils.LruCache;
import com.neusoft.android.pdf.utils.PagesManager;
import com.neusoft.android.sign.painttoolbar.PaintBean;
import com.neusoft.android.sign.paintutil.PaintUtil;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * This view can render a PDF document with zoom functions.
 */
public class PagesView extends View implements IPagesView, OnImageRenderedListener {

	// ====================================================================
	// Constants
	// ====================================================================

	private static final String TAG = "PagesView";

	private static final int MAX_STEP_DEVIATION = 5;

	private static final int PAINT_WIDTH_MIN = 1;

	private static final int PAINT_WIDTH_MAX = 25;
	public boolean mTouchTurnPageEnable;
	private boolean isDrawCacheBackGround = false;
	private int mCacheBackGroundDisLeft = 0;
	private int mCacheBackGroundDisTop = 0;
	private Bitmap mCacheBackGroundBitmap;
	private boolean mCacheBackGroundBitmapIsDrawOnce = false;
	private IPagesView.CacheBitmapListener mBitmapListener;

	public static final int MULTI_PAGE = 1; // 多页面

	public static final int SINGLE_PAGE = 0; // 单页面

	private static final int MAX_TILE_PIXELS = 327680;
	private static final int MIN_TILE_WIDTH = 512;
	private static final int MIN_TILE_HEIGHT = 256;
	private static final int MAX_TILE_WIDTH = 1280;
	int MIN_ZOOM = 500;
	private static final int MAX_SAVE_BLOCK_SIZE = 1024;

	private static final int PAGES_MODE_NOT_DESPLAY = 0;
	private static final int PAGES_MODE_NORMAL = 1;
	private static final int PAGES_MODE_LOCKED = 128;

	private static final int MARGIN_Y = 10;

	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	private static final int REFRESH = 3;

	public static final int SCALE_UP = 1;

	public static final int SCALE_ADJUST_WIDTH = 2;

	public static final int SCALE_ADJUST_HEIGHT = 3;
	Calendar mCalendar = Calendar.getInstance();

	private final int INFORECTSPE = 10;

	private static final int SCREEN_NORMAL_MODE = 0;

	private static final int SCREEN_KEEP_SCALE_MODE = 1;

	private static final int SCREEN_ADJUST_WIDTH_MODE = 2;

	private static final int SIZE_STATE_OPEN_FILE = 0;

	private static final int SIZE_STATE_SAVE_INSTANCE = 1;

	private static final int SIZE_STATE_IGNORE = 2;

	static HashMap<String, SelectInfo> mHasSelectInfo;
	private int mSelectInfoDistance = 20;

	static private ArrayList<ImageInfo> sImageInfoList;

	public static boolean sIsSecondaryClearDisable;

	private static Rect r1 = new Rect();

	private static final int BITMAP_MARGIN_X = 10;
	private static final int BITMAP_MARGIN_Y = 10;

	// ====================================================================
	// Members
	// ====================================================================

	/** Page mode: SINGLE_PAGE or MULTI_PAGE */
	int mPageState = 0;

	private int mBmpLeft = 0;

	int mBmpTop = 0;

	/**
	 * The page sizes, indexed by page: the first element is the width, the
	 * second one the height.
	 */
	int mPageSizes[][];

	/** This holds the max document size */
	private float maxRealPageSize[] = { 0f, 0f };

	/** This holds the real document size */
	private float realDocumentSize[] = { 0f, 0f };

	/** maximum zoom level */
	private int mMaxZoom = 2500;

	/** Item margin */
	private int mMarginX = 0;

	/** Item margin */
	private int mMarginY = 0;

	/** Parent activity */
	Activity mActivity = null;

	/** PagesManager */
	private PagesManager mPagesManager = null;

	/** Width of the view */
	int mWidth = 0;

	/** Height of the view */
	int mHeight = 0;

	/** View left position */
	int mLeft = 0;

	/** View top position */
	int mTop = 0;

	/** Current zoom level */
	int mZoomLevel = 1000;

	/** Rotation of the page */
	private int mRotation = 0;

	private float mScaling0 = 1f;

	/** Current page offset */
	int mCurrentPageIndex = 0;

	/** Previous page offset */
	private int mLastPageIndex = 0;

	private boolean mIsRenderingComplete = false;

	private int mPagesMode = 0;

	/** Touch mode */
	int mTouchMode = DRAG;

	private int mTouchModeBase = DRAG;

	/** Pan and scale variables */
	Scroller mScroller = null;

	/** This is the mode used when the vertical scrolling is locked. */
	private boolean mVerticalScrollLock = false;

	private boolean mLockedVertically = false;

	/** Position of the last touch down. */
	private float mDownX = 0f, mDownY = 0f;

	/** Last touch position. */
	private float mLastX = 0f, mLastY = 0f;

	/** Maximum vertical deviation for the current page */
	private float mMaxExcursionY = 0f;

	// ====================================================================
	// Retry
	// ====================================================================

	private int mRetryTime = 0;

	// ====================================================================
	// Capsule
	// ====================================================================

	/** Flag signalling if the pdf document is read only */
	private boolean mIsReadOnly = false;

	private boolean mIsCapInUse = false;

	// ====================================================================
	// Others
	// ====================================================================

	private boolean mScaleFlag = true;

	private int mScale = 0;

	// 视图中心
	int mCenterX = mHeight / 2;

	int mCenterY = mHeight / 2;

	private int mCurrentDragMode = DRAG;

	/** 是否保存下载资源 */
	private boolean mIsKeepResource = false;

	/** 当前视图的状态 */
	private int mSizeState = 0;

	private PageInfo mPendingPageInfo = null;

	private int mLastPaintBeanWidth = -1;

	private int mLastPaintBeanColor = 0x00000001;

	private int mScreenMode = SCREEN_KEEP_SCALE_MODE;

	private boolean mIsCapErease = false;

	private boolean isLoadingImage = false;

	private boolean mIsFocus = false;

	private Paint mPDFBackgroundPaint = null;

	private Rect mPDFBackgroundArea = new Rect();

	private boolean mInPDF = false;

	private int mPointerX = 0;

	private int mPointerY = 0;

	private boolean mIsDrawSign = false;

	private int mLastPage = -1;

	private int mLastZoomLevel = 0;

	private int mLastTouchMode = 0;

	private int mCurrentSearchIndex = -1;

	private boolean mChangeWindowFocus = false;

	private int mCurrentSearchPage = -1;

	private String mCurrentKeyWord = null;

	private List<FindResult> mFindResultList = null;

	private List<FindResult> mTempResultList = null;

	private Paint mSearchPaint = new Paint();

	private boolean mIsPDFClosed = true;

	private int mPaintWidth = PAINT_WIDTH_MIN;

	private int mCurrentMatchColor = 0x5500FF00;

	private int mOtherMatchColor = 0x55FFFF00;

	private Paint mPaint = new Paint();

	private Paint mPaint1 = new Paint();

	private int mRectWidth = 2;

	private int mRectColor = Color.RED;

	private int mRectWidth1 = 2;

	private int mRectColor1 = Color.RED;

	private int mInfoCircleR = 8;

	private boolean mChange = false;

	private Rect mTouchDownRect = new Rect();

	ArrayList<SelectInfo> mSelectInfoList = new ArrayList<SelectInfo>();

	boolean mTouch = false;

	int mTouchScale = 0;

	int mKeyIndex = -1;

	int mPathLength = 0;

	int mPathHeight = 0;

	String mTouchkey = "";
	float scaleX = 1f;
	float scaleY = 1f;

	int mScalePosition = -2;

	private ArrayList<String> mSelKey = new ArrayList<String>();
	private IPagesView.OnPageChangeListener mOnPageChangeListener;

	IPagesView.OnPageTouchListener mOnTouchListener;

	IPagesView.OnClickObjectListener mClickObjectListener;

	private OnRenderingExceptionListener mExceptionListener;

	private Canvas mCanvas;

	ImageInfo mEditImageInfo;

	private boolean mHasEdited;

	boolean mIsOpenImageEdit;

	boolean mIsScoll;

	private boolean mIsSetPageState;

	private int mLastPageNum;

	private float mLastScale;

	private float mNewDistance;

	private float mOldDistance;

	private int mPageTemp;

	private PaintBean mPaintBean;

	private float mScale2;

	float mScale3;

	public static int LRU_SIZE = 30;

	public PagesView(Context context, AttributeSet attrs) {
		super(context, attrs);

		// The context must be an Activity, otherwise this cast throws ClassCastException.
		mActivity = (Activity) context;

		this.mActivity.setDefaultKeyMode(Activity.DEFAULT_KEYS_SEARCH_LOCAL);
		mScroller = null;

		// These static collections are created once and then shared by every PagesView instance.
		// Later views reuse whatever earlier ones stored.
		if (mHasSelectInfo == null) {
			mHasSelectInfo = new HashMap<String, SelectInfo>();
		}

		if (sImageInfoList == null) {
			sImageInfoList = new ArrayList<ImageInfo>();
		}

		if (PaintUtil.mPathInfoList == null) {
			PaintUtil.mPathInfoList = new ArrayList<PathInfo>();
		}
		PaintUtil.init();
		this.mPDFBackgroundPaint = new Paint();
		this.mPDFBackgroundPaint.setColor(Color.WHITE);
		mImageFilter = new PaintFlagsDrawFilter(Paint.DITHER_FLAG,
				Paint.FILTER_BITMAP_FLAG);
		// 使能长按
		setLongClickable(true);
		// The listener gets every event with the zoom as a factor (1000 becomes 1.0) before the
		// gesture detector sees it. The field initializer for mGestureDetector has already run at
		// this point, so it is never null here.
		setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (mOnTouchListener != null) {
					mOnTouchListener.onTouch(event,
							mZoomLevel / 1000.0F);
				}
				return mGestureDetector.onTouchEvent(event);
			}
		});

		mSelectImageKey = new ArrayList<String>();
		mSelectMarkKey = new ArrayList<String>();
		mImageKeyList = new ArrayList<String>();

		setSelStateInfo(mRectColor, mRectWidth);

		setEditStateInfo(mRectColor1, mRectWidth1, mInfoCircleR);
		mInfoRectSpe = INFORECTSPE;
	}

	// 手势监听器
	GestureDetector mGestureDetector = new GestureDetector(getContext(),
			new SimpleOnGestureListener() {

				public boolean onDoubleTap(MotionEvent e) {
					if (mOnTouchListener == null) {
						return false;
					}
					mOnTouchListener.onDoubleTap();
					return true;
				}

				@Override
				public boolean onDown(MotionEvent e) {
					if (mOnTouchListener == null) {
						return false;
					}
					mOnTouchListener.onDown();
					return true;

				}

				@Override
				public boolean onFling(MotionEvent e1, MotionEvent e2,
						float velocityX, float velocityY) {
					if (mOnTouchListener == null) {
						return false;
					}
					boolean result = mOnTouchListener.onFling(e1, e2,
							velocityX, velocityY, mHeight, mWidth);
					// Only a fling the listener reports as handled re-centres the view and reports
					// the page number.
					if (result) {
						adjustCenter();
						pageNum(getCurrentPageNum());
					}
					return result;
				}

				public void onLongPress(MotionEvent e) {
					if (mOnTouchListener == null) {
						return;
					}
					mOnTouchListener.onLongPress(e);
				}

				@Override
				public void onShowPress(MotionEvent e) {
					if (mOnTouchListener == null) {
						return;
					}
					mOnTouchListener.onShowPress(e);
				}

				@Override
				public boolean onSingleTapUp(MotionEvent e) {
					if (mOnTouchListener == null) {
						return false;
					}
					return mOnTouchListener.onSingleTapUp(e);
				}

				@Override
				public boolean onScroll(MotionEvent e1, MotionEvent e2,
						float distanceX, float distanceY) {
					if (mOnTouchListener == null) {
						return false;
					}
					return mOnTouchListener.onScroll(e1, e2, distanceX,
							distanceY);
				}

				@Override
				public boolean onDoubleTapEvent(MotionEvent e) {
					if (mOnTouchListener == null) {
						return false;
					}
					return mOnTouchListener.onDoubleTapEvent(e);
				}
			});
	int mDoubleTabState=0;

	private void adjustCenter() {

		// A page that fits the view is centred: mLeft and mTop are centre coordinates, so half the
		// scaled size centres it.
		if (getPageWidthScale(getCurrentPageNum()) <= mWidth) {
			// 如果宽度小于视图 让宽度前移视图
			mLeft = getPageWidthScale(getCurrentPageNum()) / 2;
		}
		if (getPageHeightScale(getCurrentPageNum()) <= mHeight) {
			// 如果高度小于视图 让高度前移视图
			mTop = getPageHeightScale(getCurrentPageNum()) / 2;
		}
		if (mPageState == PagesView.MULTI_PAGE) {
			// In continuous mode a page shorter than half the view keeps the view centre at half
			// the view height.
			if (getCurrentPageHeight(getCurrentPageNum()) <= mHeight / 2) {
				// 如果当前页的高度小于视图 那么让视图置于当前页中间
				mTop = mHeight / 2;
			}
			float realBmpTop = mTop;
			// Same running total as in adjustHeight2. It has to be rebuilt whenever mTop changes
			// so the multi-page offset stays consistent.
			for (int i = 0; i < getCurrentPageNum(); ++i) {
				realBmpTop += getCurrentPageHeight(i) + getCurrentMarginY();
			}
			mBmpTop = (int) realBmpTop;
		}
	}

	private void adjustHeight2() {
		int page = mCurrentPageIndex < 0 ? 0 : mCurrentPageIndex;
		if (mPageSizes == null || mPageSizes.length <= page)
			return;
		// If even the maximum zoom leaves the page no taller than the view, the maximum zoom is
		// used. If the minimum zoom still overflows it, the minimum is used. Only between the two
		// is the zoom derived from the view height.
		if ((mPageSizes[page][1] * mMaxZoom) / 1000 <= (mHeight)) {
			zoomToAbsoluteScale(mMaxZoom);
		} else if ((mPageSizes[page][1] * MIN_ZOOM) / 1000 < (mHeight)) {
			getCurrentPageHeight(page);
			// Zoom is in thousandths (1000 is 1.0). Rounding up makes the scaled page at least as
			// tall as the view. For example, view 1200 and page 800 give ceil(1.5 * 1000) = 1500.
			mZoomLevel = (int) (Math
					.ceil(((float) (mHeight) / (float) mPageSizes[page][1]) * 1000));
			mLeft = (mWidth >= mHeight ? getCurrentPageWidth(page) : mWidth) / 2;
			mTop = (int) ((mHeight) / 2);
		} else {
			zoomToAbsoluteScale(MIN_ZOOM);
		}
		// 连续模式下因为改变了缩放系数 所以要考虑跳转到另一页的影响
		if (mPageState == PagesView.MULTI_PAGE) {
			// In continuous mode mBmpTop is measured from the first page. It adds every earlier
			// page's scaled height plus one margin each. For example, mTop 600 on page 2 with
			// pages of 800 and margin 10 gives 600 + 2 * 810 = 2220. This must run after the zoom
			// changes, because the page heights depend on it.
			float realBmpTop = mTop;
			for (int i = 0; i < getCurrentPageNum(); ++i) {
				realBmpTop += getCurrentPageHeight(i) + getCurrentMarginY();
			}
			mBmpTop = (int) realBmpTop;
		}
		clearInfoRect();
		invalidate();
		setPaintBeanWidth(mPaintWidth);
	}

	private void adjustWidth2() {
		int page = mCurrentPageIndex < 0 ? 0 : mCurrentPageIndex;
		if (mPageSizes == null || mPageSizes.length <= page)
			return;
		if ((mPageSizes[page][0] * mMaxZoom) / 1000 <= (mWidth)) {
			zoomToAbsoluteScale(mMaxZoom);
		}

		else if ((mPageSizes[page][0] * MIN_ZOOM) / 1000 < (mWidth)) {
			getCurrentPageWidth(page);
			// Same rounding as the height fit, so the scaled page is never narrower than the view.
			// For example, view 1080 and page 600 give 1800.
			mZoomLevel = (int) (Math
					.ceil(((float) (mWidth) / (float) mPageSizes[page][0]) * 1000));
			mTop = (int) ((mWidth >= mHeight ? mHeight : getPageHeightScale(getCurrentPageNum())) / 2);
			mLeft = mWidth / 2;
		} else {
			zoomToAbsoluteScale(MIN_ZOOM);
		}
		// 连续模式下因为改变了缩放系数 所以要考虑跳转到另一页的影响
		if (mPageState == PagesView.MULTI_PAGE) {
			mTop = mHeight / 2;
			float realBmpTop = mTop;
			for (int i = 0; i < getCurrentPageNum(); ++i) {
				realBmpTop += getCurrentPageHeight(i) + getCurrentMarginY();
			}
			mBmpTop = (int) realBmpTop;
		}
		clearInfoRect();
		invalidate();
		setPaintBeanWidth(mPaintWidth);
	}

	/**
	 * 根据阈值处理图片 equalToColor 需要处理的颜色（ffffff）
	 * 换言之就是把图片中与该颜色相近的像素处理为透明 gateValue 阈值
	 * 
	 * @param bitmap
	 * @param equalToColor
	 * @param gateValue
	 * @return 处理后的图片副本
	 */
	private Bitmap changeImageRGB(Bitmap bitmap, String equalToColor,
			String gateValue) {
		int gate = 0;
		// A null or empty gateValue means gate 0. A non-numeric one throws NumberFormatException.
		if (gateValue != null && !"".equals(gateValue)) {
			gate = Integer.parseInt(gateValue);
		}
		String currenColor = "";
		for (int i = 0; i < equalToColor.length(); i++) {
			if (equalToColor.charAt(i) >= 'A' && equalToColor.charAt(i) <= 'Z') {
				currenColor = currenColor
						+ equalToColor.substring(i, i + 1).toLowerCase();
			} else {
				currenColor = currenColor + equalToColor.substring(i, i + 1);
			}
		}

		Bitmap bitmap2 = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap2);
		canvas.drawBitmap(bitmap, 0, 0, null);

		int nWidth = bitmap2.getWidth();
		int nHeight = bitmap2.getHeight();

		int x = 0, y = 0;

		// An out-of-range gate returns the copy unfiltered, so the caller always gets a new bitmap
		// and the source bitmap is never changed.
		if (gate < 0 || gate > 255) {
			return bitmap2;
		}

		// equalToColor must start with six hex digits in RRGGBB order. A shorter string throws
		// here, and a leading '#' makes parseInt throw.
		String redR = currenColor.substring(0, 2);
		String greenR = currenColor.substring(2, 4);
		String blueR = currenColor.substring(4, 6);

		int equalRed = Integer.parseInt(redR, 16);
		int equalGreen = Integer.parseInt(greenR, 16);
		int equalBlue = Integer.parseInt(blueR, 16);

		for (y = 0; y < nHeight; ++y) {
			for (x = 0; x < nWidth; ++x) {

				int color = bitmap2.getPixel(x, y);
				// 获得R、G、B的值
				int r = Color.red(color);
				int g = Color.green(color);
				int b = Color.blue(color);
				// Each channel must lie within gate of the target. For example, "FFFFFF" with gate
				// 10 clears every pixel whose red, green and blue are all at least 245. A gate of
				// 0 clears exact matches only.
				if ((r >= (equalRed - gate) && r <= (equalRed + gate))
						&& (g >= (equalGreen - gate) && g <= (equalGreen + gate))
						&& (b >= (equalBlue - gate) && b <= (equalBlue + gate))) {
					bitmap2.setPixel(x, y, Color.TRANSPARENT);
				}
			}
		}

		return bitmap2;
	}

	/**
	 * 把图片限制在页面范围内，图片大于页面时按页面裁剪
	 */
	private void adjustImagePosition(ImageInfo imageInfo, boolean zoomFlag,
			int width, int height, int scale, Bitmap bmp, int left, int top) {

		// With zoomFlag false nothing is changed.
		if (zoomFlag) {
			if (width <= getPageWidthScale(scale)
					&& height <= getPageHeightScale(scale)) {
				// When the image fits, the rectangle is moved, never resized: first off the right
				// edge, then off the left. The vertical pass works the same way for the top and
				// bottom.
				if (imageInfo.mImageRect.right > getPageWidthScale(getCurrentPageNum())) {
					imageInfo.mImageRect.left -= (imageInfo.mImageRect.right - getPageWidthScale(getCurrentPageNum()));
					imageInfo.mImageRect.right -= (imageInfo.mImageRect.right - getPageWidthScale(getCurrentPageNum()));
				}
				if (imageInfo.mImageRect.left < 0) {
					imageInfo.mImageRect.right += -imageInfo.mImageRect.left;
					imageInfo.mImageRect.left += -imageInfo.mImageRect.left;
				}
				if (imageInfo.mImageRect.top < 0) {
					imageInfo.mImageRect.bottom += (-imageInfo.mImageRect.top);
					imageInfo.mImageRect.top += (-imageInfo.mImageRect.top);
				}
				if (imageInfo.mImageRect.bottom > getPageHeightScale(getCurrentPageNum())) {
					imageInfo.mImageRect.top -= (imageInfo.mImageRect.bottom - getPageHeightScale(getCurrentPageNum()));
					imageInfo.mImageRect.bottom -= (imageInfo.mImageRect.bottom - getPageHeightScale(getCurrentPageNum()));
				}
			} else {
				// 使图片不被超过PDF尺寸
				Log.e("adjustImage", "图片尺寸超过PDF,图片将被切割");
				Rect pdfRect = new Rect();
				pdfRect.left = 0;
				pdfRect.top = 0;
				pdfRect.right = getPageWidthScale(scale);
				pdfRect.bottom = getPageHeightScale(scale);
				int rightBack = (left + width);
				int bottomBack = (top + height);
				if (pdfRect.intersect(imageInfo.mImageRect)) {
					// 图片距离左边为负值
					int cutLeftPx = 0;
					// 图片距离上边为负值
					int cutTopPx = 0;
					// Negative left or top means part of the image lies before the page origin.
					// That part is cut off, and the rectangle starts at 0.
					if (left < 0) {
						cutLeftPx = -left;
						rightBack = rightBack - left;
						imageInfo.mImageRect.left = 0;
					}
					if (top < 0) {
						bottomBack = bottomBack - top;
						cutTopPx = -top;
						imageInfo.mImageRect.top = 0;
					}
					if (left + width > getPageWidthScale(scale)) {
						rightBack = width
								- (rightBack - getPageWidthScale(scale));
					}

					if (top + height > getPageHeightScale(scale)) {
						bottomBack = height
								- (bottomBack - getPageHeightScale(scale));
					}

					imageInfo.mImageRect.right = imageInfo.mImageRect.left
							+ rightBack;
					imageInfo.mImageRect.bottom = imageInfo.mImageRect.top
							+ bottomBack;
					// These ratios map drawn size back to bitmap pixels. For example, 400 px drawn
					// from a 200 px bitmap gives 2.0, so cutting 50 drawn px removes 25 bitmap px.
					// Truncating to int can overshoot the bitmap bounds, which the next check
					// guards against.
					float xRatio = width / (float) bmp.getWidth();
					float yRatio = height / (float) bmp.getHeight();
					int oldPicLeft = (int) (cutLeftPx / xRatio);
					int oldPicTop = (int) (cutTopPx / yRatio);
					int oldPicWidth = (int) (rightBack / xRatio);
					int oldPicHeight = (int) (bottomBack / yRatio);
					if (oldPicLeft + oldPicWidth <= bmp.getWidth()
							&& oldPicTop + oldPicHeight <= bmp.getHeight()) {

						Bitmap.createBitmap(bmp, oldPicLeft, oldPicTop,
								oldPicWidth, oldPicHeight);
					} else {
						Log.e("adjustImage", "切割精度误差导致切割失败");
					}
					// bmp is recycled on both paths of this branch, so the caller must not draw or
					// reuse it afterwards.
					bmp.recycle();

				} else {
					bmp.recycle();
					Log.e("adjustImage2", "图片没有在PDF内的部分");
				}
			}

		}
	}

	/**
	 * Clamps x between the lower and the upper bound.
	 * 
	 * @return the clamped position
	 */
	private int adjustPosition(int x, int y, int z, int scale) {
		int l = getLowerBound(y, z, scale);
		int u = getUpperBound(y, z, scale);
		// The lower bound is tested first, so if l exceeds u the result is l.
		if (x < l) {
			return l;
		}
		if (u < x) {
			return u;
		}
		return x;
	}

	private void adjustViewPostion(int left, int top, int currentleft,
			int currentTop, int scale) {
		// mTop and mLeft hold the view centre in page coordinates, hence the half view size added
		// to the given offset. The value passed as scale becomes the current page index.
		mTop = (currentTop) + (mHeight / 2);
		mLeft = (currentleft) + (mWidth / 2);
		mCurrentPageIndex = scale;
		clearInfoRect();
		invalidate();
	}

	// 图片的key列表
	private ArrayList<String> mImageKeyList = null;

	private PaintFlagsDrawFilter mImageFilter = null;

	/*********** 缓存绘制过的bitmap ******************/
	private LruCache<String, Bitmap> mLru = new LruCache<String, Bitmap>(
			LRU_SIZE);

	private String mKey = "";

	int mInfoRectSpe;

	private void changeOrder() {
		// mSelKey is rebuilt on every call. It gets current-page path keys whose selection mode is
		// 2 or 3, then image keys in the same modes.
		mSelKey = new ArrayList<String>();
		if (mHasSelectInfo != null) {

			for (int j = 0; j < PaintUtil.mPathInfoList.size(); j++) {

				PathInfo pathInfo = PaintUtil.mPathInfoList.get(j);
				// 当前页覆盖
				if (pathInfo.mPathPage == mCurrentPageIndex) {
					// 当前的id有边框
					if (mHasSelectInfo.containsKey(pathInfo.mPathKey)) {
						SelectInfo selectInfo = mHasSelectInfo
								.get(pathInfo.mPathKey);
						int mode = selectInfo.mMode;
						if (mode == 2 || mode == 3) {
							mSelKey.add(pathInfo.mPathKey);
						}
					}
				}
			}
			// Images are walked from the end of mImageKeyList, so the most recently added image
			// key comes first among the images. mImageKeyList is set in the constructor and must
			// not be null here.
			for (int i = mImageKeyList.size() - 1; i >= 0; i--) {
				String key = mImageKeyList.get(i);
				if (mHasSelectInfo.containsKey(key)) {
					SelectInfo selectInfo = mHasSelectInfo.get(key);

					int mode = selectInfo.mMode;
					if (mode == 2 || mode == 3) {
						mSelKey.add(key);
					}
				}
			}
		}

	}

	ArrayList<String> mSelectMarkKey = new ArrayList<String>();
	ArrayList<String> mSelectImageKey = null;

	/**
	 * Only the mark selection is cleared. Image keys and mHasSelectInfo are kept.
	 */
	private void clearInfoRect() {
		this.mSelectMarkKey.clear();
	}

}
