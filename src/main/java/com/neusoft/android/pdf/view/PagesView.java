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
import com.neusoft.android.pdf.data.PdfPage;
import java.util.LinkedList;
import android.graphics.Path;
import android.graphics.RectF;
import com.neusoft.android.pdf.data.MarkInfo;
import com.lowagie.text.DocumentException;
import com.lowagie.text.Image;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfStamper;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import android.graphics.Point;
import java.io.ObjectInputStream;
import android.os.Parcel;
import android.os.Parcelable;
import com.neusoft.android.pdf.utils.RenderingException;
import java.util.Map;
import android.text.TextUtils;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.PdfReader;

/**
 * This view can render a PDF document with zoom functions.
 */
public class PagesView extends View implements IPagesView, OnImageRenderedListener {

	// ====================================================================
	// Constants
	// ====================================================================

	private static final String TAG = "PagesView";

	private static final int MAX_STEP_DEVIATION = 5;

	/**
	 * Lowest pen width; mPaintWidth starts here, and setPaintBeanWidth and setPathInfoWidth check
	 * the same 1 to 25 range with literals rather than with these constants.
	 */
	private static final int PAINT_WIDTH_MIN = 1;

	/**
	 * Highest pen width accepted by setPaintBeanWidth and setPathInfoWidth, which compare against
	 * the literal 25.
	 */
	private static final int PAINT_WIDTH_MAX = 25;
	/**
	 * Public flag set through setTouchTurnPageEnable; the methods of this class store it but do
	 * not read it.
	 */
	public boolean mTouchTurnPageEnable;
	/**
	 * Set true on ACTION_POINTER_UP after a snapshot of the view is taken; while true onDraw draws
	 * that snapshot, and drawPages or drawPages2 clear it as soon as every visible tile is
	 * available and ask for one more redraw without it.
	 */
	private boolean isDrawCacheBackGround = false;
	/**
	 * mLeft and mTop captured the first time the snapshot is drawn, so drawCacheBackgroud can
	 * shift the snapshot by however far the view has moved since then.
	 */
	private int mCacheBackGroundDisLeft = 0;
	private int mCacheBackGroundDisTop = 0;
	/**
	 * Copy of the drawing cache taken when a pinch ends; it is recycled and replaced on the next
	 * pinch end.
	 */
	private Bitmap mCacheBackGroundBitmap;
	/**
	 * Makes the snapshot position be captured once per snapshot; onDraw resets it once the
	 * snapshot is no longer drawn.
	 */
	private boolean mCacheBackGroundBitmapIsDrawOnce = false;
	/**
	 * Asked to load an image into mLru when drawImage or savePdfImage find no cached bitmap for an
	 * image key; the cache is read again right after the call.
	 */
	private IPagesView.CacheBitmapListener mBitmapListener;

	/**
	 * Value of mPageState for continuous display; most of the code compares mPageState against the
	 * literal 1 instead.
	 */
	public static final int MULTI_PAGE = 1; // 多页面

	/**
	 * Value of mPageState for one page at a time; most of the code compares against the literal 0.
	 */
	public static final int SINGLE_PAGE = 0; // 单页面

	private static final int MAX_TILE_PIXELS = 327680;
	/**
	 * getGoodTileSizes uses the same 512, 1280 and 256 limits as literals, and 256 times 1280
	 * equals MAX_TILE_PIXELS.
	 */
	private static final int MIN_TILE_WIDTH = 512;
	private static final int MIN_TILE_HEIGHT = 256;
	private static final int MAX_TILE_WIDTH = 1280;
	/**
	 * Lowest zoom in per mille, used by every clamp in this class; it is not final because
	 * configPageSize lowers it to 300 for pages wider than 1440 and it stays lowered afterwards.
	 */
	int MIN_ZOOM = 500;
	/**
	 * saveSigns splits stroke images into blocks of at most this many pixels, written there as the
	 * literal 1024.
	 */
	private static final int MAX_SAVE_BLOCK_SIZE = 1024;

	/**
	 * mPagesMode value in which onDraw only calls the superclass and lockHandleEvent refuses page
	 * changes.
	 */
	private static final int PAGES_MODE_NOT_DESPLAY = 0;
	private static final int PAGES_MODE_NORMAL = 1;
	/**
	 * Bit flag ORed into mPagesMode by setViewLocked; the low seven bits keep the display mode, so
	 * locking and unlocking do not lose it.
	 */
	private static final int PAGES_MODE_LOCKED = 128;

	/**
	 * Continuous mode sets mMarginY to the literal 10, the same gap between pages.
	 */
	private static final int MARGIN_Y = 10;

	/**
	 * Values of mCurrentDragMode: DRAG for one finger, ZOOM for a pinch; onTouchEvent sets the
	 * literal 3 after a pinch ends, so moves are ignored until the next ACTION_DOWN.
	 */
	private static final int DRAG = 1;
	private static final int ZOOM = 2;
	private static final int REFRESH = 3;

	/**
	 * Zoom modes offered to callers; the methods in this class take zoom values in per mille
	 * instead.
	 */
	public static final int SCALE_UP = 1;

	public static final int SCALE_ADJUST_WIDTH = 2;

	public static final int SCALE_ADJUST_HEIGHT = 3;
	Calendar mCalendar = Calendar.getInstance();

	/**
	 * Default padding in pixels around a path's selection frame, used whenever the path's first
	 * width list has three or fewer entries.
	 */
	private final int INFORECTSPE = 10;

	/**
	 * Screen modes for configPageSize: NORMAL resets the zoom and fits the page to the short side,
	 * KEEP_SCALE keeps the zoom unless the page is smaller than the view, ADJUST_WIDTH always fits
	 * the width.
	 */
	private static final int SCREEN_NORMAL_MODE = 0;

	private static final int SCREEN_KEEP_SCALE_MODE = 1;

	private static final int SCREEN_ADJUST_WIDTH_MODE = 2;

	/**
	 * Values of mSizeState deciding what onLayout does: a new document gets its pending position,
	 * a restored view is refitted when its layout changed, and IGNORE leaves the position alone.
	 */
	private static final int SIZE_STATE_OPEN_FILE = 0;

	private static final int SIZE_STATE_SAVE_INSTANCE = 1;

	private static final int SIZE_STATE_IGNORE = 2;

	/**
	 * Selections keyed by image key or path key; mode 1 draws a plain frame with mPaint, 2 an edit
	 * frame with mPaint1 and 3 adds filled circles at the corners. Being static, it is shared by
	 * every PagesView and created only by the first constructor.
	 */
	static HashMap<String, SelectInfo> mHasSelectInfo;
	/**
	 * Largest distance in pixels, on each axis, between the touch-down point and a corner of a
	 * mode 3 frame for isInArea to treat the touch as grabbing that corner.
	 */
	private int mSelectInfoDistance = 20;

	/**
	 * Inserted images of all pages, shared by every instance; list order is drawing order, so
	 * later entries are drawn over earlier ones.
	 */
	static private ArrayList<ImageInfo> sImageInfoList;

	/**
	 * Set false when the state is saved and true when it is restored; the methods of this class
	 * only write it.
	 */
	public static boolean sIsSecondaryClearDisable;

	/**
	 * Scratch rectangle reused by rectsintersect so the page loop in drawPages2 does not allocate;
	 * drawPages declares its own local r1 that hides this one.
	 */
	private static Rect r1 = new Rect();

	private static final int BITMAP_MARGIN_X = 10;
	private static final int BITMAP_MARGIN_Y = 10;

	// ====================================================================
	// Members
	// ====================================================================

	/** Page mode: SINGLE_PAGE or MULTI_PAGE */
	int mPageState = 0;

	private int mBmpLeft = 0;

	/**
	 * Vertical view centre in continuous mode, measured from the top of the whole scaled document;
	 * mTop is this value minus the heights and margins of all pages before the current one.
	 */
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

	/**
	 * Base scale applied under mZoomLevel; the effective scale is mScaling0 * mZoomLevel / 1000.
	 * configPageSize sets it to min(1, view width / first page width) when restoring a position
	 * and to 1 otherwise.
	 */
	private float mScaling0 = 1f;

	/** Current page offset */
	int mCurrentPageIndex = 0;

	/** Previous page offset */
	private int mLastPageIndex = 0;

	/**
	 * Set when a draw found every visible tile and cleared whenever the zoom changes;
	 * isLoadingComplete reports it.
	 */
	private boolean mIsRenderingComplete = false;

	private int mPagesMode = PAGES_MODE_NOT_DESPLAY;

	/** Touch mode */
	int mTouchMode = DRAG;

	/**
	 * Touch mode reported by getTouchMode; setTouchMode writes it together with mTouchMode.
	 */
	private int mTouchModeBase = DRAG;

	/** Pan and scale variables */
	Scroller mScroller = null;

	/** This is the mode used when the vertical scrolling is locked. */
	private boolean mVerticalScrollLock = false;

	/**
	 * Copied from mVerticalScrollLock at every ACTION_DOWN; while true horizontal finger movement
	 * is ignored until unlocksVerticalLock releases it.
	 */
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

	/**
	 * Set by setCapInUse and copied into mIsCapErease at each ACTION_DOWN.
	 */
	private boolean mIsCapInUse = false;

	// ====================================================================
	// Others
	// ====================================================================

	private boolean mScaleFlag = true;

	/**
	 * Pending pinch zoom in per mille, 0 when no pinch has changed it; onDraw previews it by
	 * scaling the canvas and stopScale commits it into mZoomLevel.
	 */
	private int mScale = 0;

	// 视图中心
	int mCenterX = mHeight / 2;

	int mCenterY = mHeight / 2;

	/**
	 * DRAG, ZOOM or 3; decides whether ACTION_MOVE scrolls, pinches or does nothing.
	 */
	private int mCurrentDragMode = DRAG;

	/** 是否保存下载资源 */
	private boolean mIsKeepResource = false;

	/** 当前视图的状态 */
	private int mSizeState = SIZE_STATE_OPEN_FILE;

	/**
	 * Position handed to setPagesProvider; the next onLayout in the open-file state applies it
	 * through configPageSize and drops it.
	 */
	private PageInfo mPendingPageInfo = null;

	/**
	 * Pen width restored from saved state; -1 means nothing was saved, and configPageSize
	 * reapplies width and colour only when both were saved.
	 */
	private int mLastPaintBeanWidth = -1;

	/**
	 * Pen colour restored from saved state; configPageSize treats the starting value 1 as nothing
	 * saved.
	 */
	private int mLastPaintBeanColor = 0x00000001;

	/**
	 * Screen mode used by onLayout when refitting a restored view; set by setScreenMode and saved
	 * with the state.
	 */
	private int mScreenMode = SCREEN_KEEP_SCALE_MODE;

	/**
	 * Eraser flag for the current gesture, taken from mIsCapInUse at ACTION_DOWN so that a change
	 * during a stroke only applies from the next touch.
	 */
	private boolean mIsCapErease = false;

	/**
	 * True when the last draw had missing tiles; lockHandleEvent then refuses scrollToPage, and
	 * onDraw repaints the paths.
	 */
	private boolean isLoadingImage = false;

	/**
	 * In touch modes other than 1, while the view is not focused, the full-page path bitmap is
	 * built once and this flag stops it being rebuilt on every draw.
	 */
	private boolean mIsFocus = false;

	/**
	 * Fills a white page background in savePdfImage before its first use by onDraw; onDraw then
	 * switches it to a dark grey outline, and savePdfImage draws with whatever settings it holds
	 * at that time.
	 */
	private Paint mPDFBackgroundPaint = null;

	/**
	 * Last page rectangle set by drawPDFBackground; the continuous branch of drawImage uses its
	 * height to step from one page to the next.
	 */
	private Rect mPDFBackgroundArea = new Rect();

	private boolean mInPDF = false;

	private int mPointerX = 0;

	private int mPointerY = 0;

	/**
	 * Forces PaintUtil.drawPaint on the next focused draw; set on layout, on touch mode changes
	 * and when a newly rendered tile becomes visible.
	 */
	private boolean mIsDrawSign = false;

	/**
	 * mLastPage, mLastZoomLevel and mLastTouchMode remember what the path bitmap was last built
	 * for, so onDraw rebuilds it only when one of them changes.
	 */
	private int mLastPage = -1;

	private int mLastZoomLevel = 0;

	private int mLastTouchMode = 0;

	/**
	 * Index of the highlighted hit in mFindResultList, -1 when none.
	 */
	private int mCurrentSearchIndex = -1;

	private boolean mChangeWindowFocus = false;

	/**
	 * Page that mFindResultList belongs to, -1 before the first search step.
	 */
	private int mCurrentSearchPage = -1;

	private String mCurrentKeyWord = null;

	/**
	 * Hits of the current keyword on mCurrentSearchPage.
	 */
	private List<FindResult> mFindResultList = null;

	/**
	 * Hits on a page other than mCurrentSearchPage, filled by markSearchResult when scrolling
	 * there; drawSearchResult shows them whenever the current page is not the search page.
	 */
	private List<FindResult> mTempResultList = null;

	private Paint mSearchPaint = new Paint();

	/**
	 * True until setPagesProvider runs and again after clearPagesView; rendering exceptions are
	 * ignored and touches do not set mHasEdited while it is true.
	 */
	private boolean mIsPDFClosed = true;

	private int mPaintWidth = PAINT_WIDTH_MIN;

	/**
	 * Fill of the highlighted hit; the 0x55 alpha keeps the text below visible.
	 */
	private int mCurrentMatchColor = 0x5500FF00;

	private int mOtherMatchColor = 0x55FFFF00;

	/**
	 * mPaint strokes mode 1 frames; mPaint1 strokes mode 2 and 3 frames and fills their corner
	 * circles.
	 */
	private Paint mPaint = new Paint();

	private Paint mPaint1 = new Paint();

	private int mRectWidth = 2;

	private int mRectColor = Color.RED;

	private int mRectWidth1 = 2;

	private int mRectColor1 = Color.RED;

	/**
	 * Radius of the corner circles drawn on mode 3 frames.
	 */
	private int mInfoCircleR = 8;

	/**
	 * Set when paths change in touch mode 1 so that the next onDraw rebuilds the path bitmap.
	 */
	private boolean mChange = false;

	/**
	 * Screen frame of the object under the last touch, padded like its selection frame.
	 */
	private Rect mTouchDownRect = new Rect();

	ArrayList<SelectInfo> mSelectInfoList = new ArrayList<SelectInfo>();

	/**
	 * True when the last touch hit a selected object or one of its corners.
	 */
	boolean mTouch = false;

	/**
	 * 1 when the touch hit a corner of a mode 3 frame, so it resizes instead of moving; continuous
	 * drawImage draws corner circles only while it is 1.
	 */
	int mTouchScale = 0;

	/**
	 * For a touched path: its index in PaintUtil.mPathInfoList, its frame size divided by its
	 * current scale, and that scale; judgeScale keeps scaleX and scaleY between 0.5 and 2.
	 */
	int mKeyIndex = -1;

	int mPathLength = 0;

	int mPathHeight = 0;

	String mTouchkey = "";
	float scaleX = 1f;
	float scaleY = 1f;

	/**
	 * Corner grabbed by the last touch: 1 bottom right, 2 top right, 3 bottom left, 4 top left, 0
	 * none; scaleCoords numbers dragCorner the same way.
	 */
	int mScalePosition = -2;

	/**
	 * Keys of selections in mode 2 or 3 in hit-test order, rebuilt by changeOrder on every draw.
	 */
	private ArrayList<String> mSelKey = new ArrayList<String>();
	private IPagesView.OnPageChangeListener mOnPageChangeListener;

	IPagesView.OnPageTouchListener mOnTouchListener;

	IPagesView.OnClickObjectListener mClickObjectListener;

	private OnRenderingExceptionListener mExceptionListener;

	private Canvas mCanvas;

	/**
	 * Image being edited; getImageInfo and getSelectedImageKey report it and a page turn clears
	 * it.
	 */
	ImageInfo mEditImageInfo;

	/**
	 * Set by the first touch inside the page in touch mode 2 without the eraser; clearPagesView
	 * resets it.
	 */
	private boolean mHasEdited;

	/**
	 * While true, single-finger moves are handed to the touch listener but do not scroll;
	 * setDragPDF sets it to the opposite of its argument.
	 */
	boolean mIsOpenImageEdit;

	/**
	 * While true computeScroll applies the scroller's Y to mBmpTop; onDraw drops the scroller once
	 * mBmpTop is within 20 pixels of its final Y, and ACTION_DOWN cancels it.
	 */
	boolean mIsScoll;

	/**
	 * Set by setPageState so the next draw in touch mode 1 rebuilds the path bitmap for the new
	 * layout.
	 */
	private boolean mIsSetPageState;

	/**
	 * In continuous mode onDraw reruns putMarkImage only when the page or the zoom differs from
	 * these.
	 */
	private int mLastPageNum;

	private float mLastScale;

	/**
	 * Finger distances at the start and during a pinch; their difference drives changeScale.
	 */
	private float mNewDistance;

	private float mOldDistance;

	private int mPageTemp;

	/**
	 * Pen settings used when drawing; setPaintBean must have set it before any method that reads
	 * or writes the pen colour or width.
	 */
	private PaintBean mPaintBean;

	/**
	 * Zoom in per mille taken from the scroller's X by computeScroll while a fit-to-width or
	 * fit-to-height animation runs.
	 */
	private float mAnimatedZoom;

	/**
	 * Zoom the running animation ends on; onDraw copies it into mZoomLevel once the scroller has
	 * run 400 ms.
	 */
	float mTargetZoom;

	/**
	 * Capacity given to mLru when an instance is created; changing it afterwards only affects
	 * views created later.
	 */
	public static int LRU_SIZE = 30;

	/**
	 * Needs an Activity as context, since the cast below throws a ClassCastException for any other
	 * Context; the shared static containers are only created when still null, so a second view
	 * keeps the first one's images, selections and paths.
	 */
	public PagesView(Context context, AttributeSet attrs) {
		super(context, attrs);

		mActivity = (Activity) context;

		// Typed keys that the activity does not handle start a local search.
		this.mActivity.setDefaultKeyMode(Activity.DEFAULT_KEYS_SEARCH_LOCAL);
		mScroller = null;

		if (mHasSelectInfo == null) {
			mHasSelectInfo = new HashMap<String, SelectInfo>();
		}

		if (sImageInfoList == null) {
			sImageInfoList = new ArrayList<ImageInfo>();
		}

		if (PaintUtil.mPathInfoList == null) {
			PaintUtil.mPathInfoList = new ArrayList<PathInfo>();
		}
		// Called on every construction, unlike the null checks above it.
		PaintUtil.init();
		this.mPDFBackgroundPaint = new Paint();
		this.mPDFBackgroundPaint.setColor(Color.WHITE);
		// PaintFlagsDrawFilter clears its first argument and sets its second, so every draw with
		// this filter turns dithering off and bitmap filtering on.
		mImageFilter = new PaintFlagsDrawFilter(Paint.DITHER_FLAG,
				Paint.FILTER_BITMAP_FLAG);
		// 使能长按
		setLongClickable(true);
		// The gesture detector sees every event first; what it does not consume goes on to
		// onTouchEvent. The field initializer for mGestureDetector has already run at this point,
		// so it is never null here.
		setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return mGestureDetector.onTouchEvent(event);
			}
		});

		mSelectImageKey = new ArrayList<String>();
		mSelectMarkKey = new ArrayList<String>();
		mImageKeyList = new ArrayList<String>();

		// Applies the default colours and widths to the two frame paints; restored values are
		// applied again in configPageSize.
		setSelStateInfo(mRectColor, mRectWidth);

		setEditStateInfo(mRectColor1, mRectWidth1, mInfoCircleR);
		mInfoRectSpe = INFORECTSPE;
	}

	// 手势监听器
	GestureDetector mGestureDetector = new GestureDetector(getContext(),
			new PagesViewGestureListener(this));
	/**
	 * Which fit the running zoom animation ends with: 2 after adjustWidth, 3 after adjustHeight;
	 * onDraw reads it when the animation finishes.
	 */
	int mDoubleTabState=0;

	/**
	 * Centres the current page on each axis where its scaled size fits the view, by putting the
	 * view centre at half the page size; for example a page 600 wide at zoom 1000 in a 1080 wide
	 * view gets mLeft 300. In continuous mode it then rebuilds mBmpTop from mTop.
	 */
	private void adjustCenter() {

		if (getPageWidthScale(getCurrentPageNum()) <= mWidth) {
			// 如果宽度小于视图 让宽度前移视图
			mLeft = getPageWidthScale(getCurrentPageNum()) / 2;
		}
		if (getPageHeightScale(getCurrentPageNum()) <= mHeight) {
			// 如果高度小于视图 让高度前移视图
			mTop = getPageHeightScale(getCurrentPageNum()) / 2;
		}
		if (mPageState == PagesView.MULTI_PAGE) {
			// A page no taller than half the view in continuous mode is placed with its top at the
			// top of the view.
			if (getCurrentPageHeight(getCurrentPageNum()) <= mHeight / 2) {
				// 如果当前页的高度小于视图 那么让视图置于当前页中间
				mTop = mHeight / 2;
			}
			// mBmpTop is mTop plus the scaled height and margin of every earlier page, which keeps
			// the two vertical positions consistent.
			float realBmpTop = mTop;
			for (int i = 0; i < getCurrentPageNum(); ++i) {
				realBmpTop += getCurrentPageHeight(i) + getCurrentMarginY();
			}
			mBmpTop = (int) realBmpTop;
		}
	}

	/**
	 * Fits the current page's height to the view without animation. If even the maximum zoom
	 * leaves the page no taller than the view it zooms to the maximum; if the page at MIN_ZOOM is
	 * shorter than the view it sets the exact fitting zoom; otherwise it uses MIN_ZOOM.
	 */
	private void adjustHeight2() {
		int page = mCurrentPageIndex < 0 ? 0 : mCurrentPageIndex;
		if (mPageSizes == null || mPageSizes.length <= page)
			return;
		if ((mPageSizes[page][1] * mMaxZoom) / 1000 <= (mHeight)) {
			zoomToAbsoluteScale(mMaxZoom);
		} else if ((mPageSizes[page][1] * MIN_ZOOM) / 1000 < (mHeight)) {
			getCurrentPageHeight(page);
			// Rounds up so the page fills the height; a page 800 high in a 1200 high view gives
			// ceil(1.5 * 1000) = 1500. The value goes straight into mZoomLevel, so mScaling0 is
			// not divided out.
			mZoomLevel = (int) (Math
					.ceil(((float) (mHeight) / (float) mPageSizes[page][1]) * 1000));
			// Landscape views centre the page horizontally; portrait views put the page's left
			// edge at the view's left edge.
			mLeft = (mWidth >= mHeight ? getCurrentPageWidth(page) : mWidth) / 2;
			mTop = (int) ((mHeight) / 2);
		} else {
			zoomToAbsoluteScale(MIN_ZOOM);
		}
		// 连续模式下因为改变了缩放系数 所以要考虑跳转到另一页的影响
		if (mPageState == PagesView.MULTI_PAGE) {
			float realBmpTop = mTop;
			for (int i = 0; i < getCurrentPageNum(); ++i) {
				realBmpTop += getCurrentPageHeight(i) + getCurrentMarginY();
			}
			mBmpTop = (int) realBmpTop;
		}
		// The frames, the redraw and the pen width all depend on the zoom just changed.
		clearInfoRect();
		invalidate();
		setPaintBeanWidth(mPaintWidth);
	}

	/**
	 * Fits the current page's width to the view without animation, with the same three cases as
	 * adjustHeight2; for example a page 600 wide in a 1080 wide view gets ceil(1.8 * 1000) = 1800.
	 */
	private void adjustWidth2() {
		int page = mCurrentPageIndex < 0 ? 0 : mCurrentPageIndex;
		if (mPageSizes == null || mPageSizes.length <= page)
			return;
		if ((mPageSizes[page][0] * mMaxZoom) / 1000 <= (mWidth)) {
			zoomToAbsoluteScale(mMaxZoom);
		}

		else if ((mPageSizes[page][0] * MIN_ZOOM) / 1000 < (mWidth)) {
			getCurrentPageWidth(page);
			mZoomLevel = (int) (Math
					.ceil(((float) (mWidth) / (float) mPageSizes[page][0]) * 1000));
			// Landscape views put the page top at the view top; portrait views centre the page
			// vertically, using its height at the new zoom.
			mTop = (int) ((mWidth >= mHeight ? mHeight : getPageHeightScale(getCurrentPageNum())) / 2);
			mLeft = mWidth / 2;
		} else {
			zoomToAbsoluteScale(MIN_ZOOM);
		}
		// 连续模式下因为改变了缩放系数 所以要考虑跳转到另一页的影响
		if (mPageState == PagesView.MULTI_PAGE) {
			// In continuous mode the page top always goes to the view top before mBmpTop is
			// rebuilt.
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
		// The gate is a decimal tolerance per colour channel; a null or empty string means 0, that
		// is exact matches only, and text that is not a number throws NumberFormatException.
		int gate = 0;
		if (gateValue != null && !"".equals(gateValue)) {
			gate = Integer.parseInt(gateValue);
		}
		// Copies the colour string with upper-case letters lowered; Integer.parseInt with radix 16
		// would accept either case.
		String currenColor = "";
		for (int i = 0; i < equalToColor.length(); i++) {
			if (equalToColor.charAt(i) >= 'A' && equalToColor.charAt(i) <= 'Z') {
				currenColor = currenColor
						+ equalToColor.substring(i, i + 1).toLowerCase();
			} else {
				currenColor = currenColor + equalToColor.substring(i, i + 1);
			}
		}

		// Works on a new ARGB_8888 copy so the caller's bitmap is never changed and the copy can
		// hold transparency.
		Bitmap bitmap2 = Bitmap.createBitmap(bitmap.getWidth(),
				bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap2);
		canvas.drawBitmap(bitmap, 0, 0, null);

		int nWidth = bitmap2.getWidth();
		int nHeight = bitmap2.getHeight();

		int x = 0, y = 0;

		// A gate outside 0 to 255 returns the copy without making anything transparent.
		if (gate < 0 || gate > 255) {
			return bitmap2;
		}

		// The first six characters are read as RRGGBB hex pairs; a shorter string throws
		// StringIndexOutOfBoundsException.
		String redR = currenColor.substring(0, 2);
		String greenR = currenColor.substring(2, 4);
		String blueR = currenColor.substring(4, 6);

		int equalRed = Integer.parseInt(redR, 16);
		int equalGreen = Integer.parseInt(greenR, 16);
		int equalBlue = Integer.parseInt(blueR, 16);

		// A pixel becomes fully transparent when each of red, green and blue is within the gate of
		// the target; alpha is not compared. With target FFFFFF and gate 10, a pixel of 250, 255,
		// 246 is cleared and one of 240, 255, 255 is kept.
		for (y = 0; y < nHeight; ++y) {
			for (x = 0; x < nWidth; ++x) {

				int color = bitmap2.getPixel(x, y);
				// 获得R、G、B的值
				int r = Color.red(color);
				int g = Color.green(color);
				int b = Color.blue(color);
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

		// Nothing is done unless zoomFlag is set.
		if (zoomFlag) {
			if (width <= getPageWidthScale(scale)
					&& height <= getPageHeightScale(scale)) {
				// An image that fits is only moved back inside the page, keeping its size: right
				// and bottom edges first, then left and top; an image whose right edge is at 650
				// on a page 600 wide moves 50 pixels left.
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
				// An image larger than the page is cut to the page; the cut-off pixels are divided
				// by the display-to-bitmap ratios to find the matching part of bmp. bmp is
				// recycled in both branches, so callers must not use it afterwards.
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
					bmp.recycle();

				} else {
					bmp.recycle();
					Log.e("adjustImage2", "图片没有在PDF内的部分");
				}
			}

		}
	}

	/**
	 * Clamps position between the lower and the upper bound.
	 * 
	 * @return the clamped position
	 */
	private int adjustPosition(int position, int viewSize, int margin, int documentSize) {
		// Clamps a view edge to the range allowed for a document of the given size. For a view of
		// 1000, margin 0 and document 2500 the range is 0 to 1500; for a document of 600 with
		// margin 10 it is -390 to 10, so a short page can sit anywhere inside the view.
		int l = getLowerBound(viewSize, margin, documentSize);
		int u = getUpperBound(viewSize, margin, documentSize);
		if (position < l) {
			return l;
		}
		if (u < position) {
			return u;
		}
		return position;
	}

	private void adjustViewPostion(int left, int top, int currentleft,
			int currentTop, int pageIndex) {
		// mTop and mLeft hold the view centre in page coordinates, hence the half view size added
		// to the given offset. The value passed as pageIndex becomes the current page index.
		mTop = (currentTop) + (mHeight / 2);
		mLeft = (currentleft) + (mWidth / 2);
		mCurrentPageIndex = pageIndex;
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

	/**
	 * Rebuilds mSelKey from selections in mode 2 or 3: first the current page's paths in list
	 * order, then the images drawn this frame from last drawn to first, so that isInArea tries the
	 * topmost image before lower ones.
	 */
	private void changeOrder() {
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
			// mImageKeyList is filled by drawImage during this same onDraw, after onDraw clears
			// it.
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
	 * Only the list of path keys hit by isInRect is cleared; selections in mHasSelectInfo stay.
	 */
	private void clearInfoRect() {
		this.mSelectMarkKey.clear();
	}

	/**
	 * Applies a saved position when pageInfo is given, otherwise lays out the current page for
	 * screenMode, then reapplies the paint and selection styles.
	 */
	private void configPageSize(PageInfo pageInfo,int screenMode) {
		// Nothing can be placed before setPagesProvider has supplied page sizes.
		if(mPagesManager == null) {
			return;
		}
		if(mPagesManager.getPageSizes() == null) {
			return;
		}
		if(pageInfo != null) {
			if(mWidth > 0) {
				// The base scale shrinks pages wider than the view; a view 720 wide and a first
				// page 1440 wide give 0.5, and a saved scale of 1000 then becomes mZoomLevel 2000,
				// so the saved effective scale is restored.
				mScaling0 = Math.min(1,(float)mWidth/mPageSizes[0][0]);
			} else {
				mScaling0 = 1f;
			}
			// The saved scale is clamped to MIN_ZOOM..mMaxZoom and the saved page to the
			// document's pages before use.
			int scale = pageInfo.scale > mMaxZoom ? mMaxZoom : pageInfo.scale < MIN_ZOOM ? MIN_ZOOM : pageInfo.scale;
			mZoomLevel = (int)(scale / mScaling0);
			int page = pageInfo.page;
			if (page >= mPageSizes.length) {
				page = mPageSizes.length - 1;
			} else if (page < 0) {
				page = 0;
			}
			mCurrentPageIndex = page;
			mLeft = pageInfo.left;
			mTop = pageInfo.top;
			return;
		}
		switch (screenMode) {
		case SCREEN_NORMAL_MODE:
			// A new document starts at zoom 1000 and is fitted to the height in landscape and to
			// the width in portrait; a square view keeps zoom 1000.
			Log.e("SCREEN_NORMAL_MODE", "SCREEN_NORMAL_MODE");
			mZoomLevel = 1000;
			mScaling0 = 1;
			if (mWidth > mHeight) {
				adjustHeight2();
			} else if (mWidth < mHeight) {
				int pageNo = mCurrentPageIndex;
				if (pageNo < 0) {
					pageNo = 0;
				}
				// Pages wider than 1440 lower MIN_ZOOM to 300 before fitting, and it is not raised
				// again.
				if(mPageSizes[pageNo][0] > 1440){
					MIN_ZOOM = 300;
				}
				adjustWidth2();
			}
			break;
		case SCREEN_KEEP_SCALE_MODE:
			// Keeps the current zoom and only refits when the page is narrower (portrait) or
			// shorter (landscape) than the view; otherwise it just recentres.
			if (mHeight > mWidth) {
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
		case SCREEN_ADJUST_WIDTH_MODE:
			adjustWidth2();
			break;
		}
		// Reapplies the pen saved with the instance state; mPaintBean must be set before such a
		// layout happens.
		if ((mLastPaintBeanColor != 1) && (mLastPaintBeanWidth != -1)) {
			mPaintBean.setPaintColor(mLastPaintBeanColor);
			setPaintBeanWidth(mLastPaintBeanWidth);
		}
		setSelStateInfo(mRectColor, mRectWidth);
		setEditStateInfo(mRectColor1, mRectWidth1, mInfoCircleR);
		// Selecting the touched key again recomputes its frame for the new zoom and position.
		if(mHasSelectInfo.containsKey(mTouchkey)){
			setSelState(mTouchkey, mHasSelectInfo.get(mTouchkey).mMode);
		}
	}

	/**
	 * Scrolls by dx and dy screen pixels, positive values moving the view right and down over the
	 * page. Single-page mode scrolls only along axes where the page is larger than the view;
	 * keepImageInside clamps the result at the next draw.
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
			// In continuous mode mBmpTop moves and is clamped to the whole document through its
			// top edge, then mTop is taken back out of it; with pages 1000 high, no margin and
			// page 2 current, mBmpTop 2500 gives mTop 500.
			mBmpTop += dy;
			int beforeAdjust = mBmpTop - mHeight/2;
			int after = adjustPosition(beforeAdjust,mHeight,(int)getCurrentMarginY(),getCurrentDocumentHeight());
			mBmpTop +=  after - beforeAdjust;
			float beforeHeight = 0;
			for (int i = 0; i < getCurrentPageNum();i++) {
				beforeHeight += getCurrentPageHeight(i) + getCurrentMarginY();
			}
			mTop = (int) (mBmpTop - beforeHeight);
		}
		clearInfoRect();
		invalidate();
	}
	
	/**
	 * Draws the current page in single-page mode and returns false when a visible tile is not
	 * rendered yet. The page's screen origin is its margin minus the view's top-left corner in
	 * page coordinates.
	 */
	private boolean drawPages(Canvas canvas) {
		int leftOffset = 0;
		int topOffset = 0;
		boolean result = true;
		Rect r0 = new Rect();
		Rect r1 = new Rect();
		LinkedList<PdfPage> tiles = new LinkedList<PdfPage>();
		// Size of the area below the view, as a multiple of its height, whose tiles are requested
		// ahead of time.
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
			int tilesWide = (int) ((pageWidth + friendTileSize[0] - 1) / friendTileSize[0]);  
			int tilesHigh = (int) ((pageHeight + friendTileSize[1] - 1) / friendTileSize[1]);
			// Tiles are keyed at the effective scale, mScaling0 included.
			int level = (int) (mZoomLevel * mScaling0);
			for (int w = 0 ; w < tilesWide; w++) {
				for (int h = 0; h < tilesHigh; h++) {
					r1.left = leftOffset + w * friendTileSize[0];
					r1.top = topOffset + h * friendTileSize[1];
					r1.right = r1.left + friendTileSize[0];
					r1.bottom = r1.top + friendTileSize[1];
					// Tiles outside the view and its render-ahead area are neither drawn nor
					// requested.
					if(!r1.intersects(0, 0, mWidth, (int)(mHeight * ra))) {
						continue;
					}
					PdfPage tile = new PdfPage(mCurrentPageIndex, level,
							w * friendTileSize[0], h * friendTileSize[1],
							mRotation, friendTileSize[0],friendTileSize[1]);
					// Only tiles on screen are drawn; tiles in the render-ahead area are only
					// added to the wanted list.
					if (r1.intersects(0, 0, mWidth, mHeight)) {
						Bitmap bitmap = mPagesManager.getPageBitmap(tile);
						if (bitmap != null) {
							r0.left = 0;
							r0.top = 0;
							r0.right = bitmap.getWidth();
							r0.bottom = bitmap.getHeight();
							// Where the tile reaches past the page edge, the source rectangle is
							// cut in proportion so nothing is drawn beyond the page.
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
			// Once every visible tile is present the view background is dropped and the pinch
			// snapshot is no longer shown; the extra invalidate redraws without it.
			if(result) {
				mIsRenderingComplete = true;
				this.setBackgroundDrawable(null);
				if(isDrawCacheBackGround) {
					isDrawCacheBackGround = false;
					invalidate();
				}
			}
			// The manager receives the tiles wanted now, both on screen and ahead.
			mPagesManager.setVisibleTiles(tiles);
		}
		// Search highlights are drawn only over a complete page.
		if(result) {
			drawSearchResult(canvas, leftOffset, topOffset);
		}
		return result;
	}
	
	/**
	 * Draws the pinch snapshot shifted by how far mLeft and mTop moved since it was first drawn,
	 * so it follows later scrolling until the real tiles arrive.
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
	 * Draws the images of one layer: isText true selects the images under the text and false the
	 * ones over it. Each bitmap comes from mLru, and a miss asks mBitmapListener to load it; this
	 * listener must be set. Selected images also get their frame and their screen rectangle stored
	 * for hit-testing.
	 */
	private void drawImage(Canvas canvas, int leftOffset, int topOffset, float scale,boolean isText,int page) {
		for(int i = 0;i < sImageInfoList.size();i++){
			// Single-page mode draws only the images of the given page.
			if(mPageState == 0){
				if(sImageInfoList.get(i).mImagePage == page && isText == sImageInfoList.get(i).mImageIsUnderText){
					Bitmap bitmap = null;
					bitmap = mLru.get(sImageInfoList.get(i).mImageKey);
					if(bitmap == null){
						mBitmapListener.setBitmap(sImageInfoList.get(i).mImageKey);
						bitmap = mLru.get(sImageInfoList.get(i).mImageKey);
					} 
					// The image rectangle is kept in page units and scaled here, each edge rounded
					// up by translateImageRect.
					Rect rect = translateImageRect(scale,new Rect(sImageInfoList.get(i).mImageRect.left,sImageInfoList.get(i).mImageRect.top,
							sImageInfoList.get(i).mImageRect.right,sImageInfoList.get(i).mImageRect.bottom));
					// Keys drawn are recorded so changeOrder can order hit-testing by what is on
					// screen.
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
						// The stored rectangle is in view coordinates and padded by 10, as
						// isInArea compares it with the touch-down point.
						Rect rr = translateImageRect(scale, sImageInfoList.get(i).mImageRect);
						int left = mWidth / 2 - mLeft + rr.left;
						int top = mHeight / 2 - mTop + rr.top;
						int right = left + rr.width();
						int bottom = top + rr.height();
						if(mPageState == 1){
							top += getCurrentMarginY();
							bottom += getCurrentMarginY();
						}
						Rect r = new Rect(left - 10, top - 10, right + 10, bottom + 10);
						mHasSelectInfo.get(sImageInfoList.get(i).mImageKey).mRect = r;
					}
				}				
			} else {
				// Continuous mode walks the pages shown from the current one downwards; offset
				// grows by the height of mPDFBackgroundArea plus the margin for each page passed,
				// and the walk stops once a page's bottom plus margin passes the view bottom or no
				// pages remain.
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
								// In continuous mode the corner circles appear only while a corner
								// is being grabbed.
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
						offset += mPDFBackgroundArea.height() + getCurrentMarginY();
					} else {
						break;
					}
				} while (bottom + getCurrentMarginY() < mHeight);
			}
		}
	}
	
	/**
	 * Skips null or recycled bitmaps; Canvas throws when asked to draw a recycled bitmap.
	 */
	private void drawBitmap(Canvas canvas, Bitmap bmp,
			Rect src, Rect r1) {
		if(bmp == null || bmp.isRecycled()) {
			return;
		}
		canvas.drawBitmap(bmp, src, r1, null);
	}
	
	/**
	 * 绘制PDF要显示的背景
	 */
	private void drawPDFBackground(Canvas canvas) {
		// Draws page outlines or fills with whatever style and colour mPDFBackgroundPaint holds;
		// onDraw sets a dark grey stroke just before calling this.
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
			// During a pinch preview or in the first 500 ms of a scroller run the whole page
			// rectangle is used unclamped, so the canvas scaling shows all of it.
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
				// Otherwise the rectangle is cut to the screen.
				int x = Math.max((int)(pdfMarginX-left),0);
				int y = Math.max((int)(pdfMarginY-top),0); 
				int width = Math.min(x + pdfwith,screenwith);
				int height = Math.min(y + pdfheight,screenheight);
				mPDFBackgroundArea.set(x,y,width,height);
			}
		}
		if(mPageState == 0){
			canvas.drawRect(mPDFBackgroundArea, mPDFBackgroundPaint);
			return;
		}
		//连续模式下依次绘制可见页面的背景
		int top = mTop - screenheight/2;
		int i = 0;
		int offset = 0;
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

	/** 选择控制点与选择区域的间距 */

	/* -------------------------华丽的分割线---------------------------- */
	// 页面状态
	
	// 图纸纵向偏移时，增加当前页在总图纸中的位置的计算

	
	
	
	

	// 对于原始图像大小的缩放比例(默认为1)
	
	// 图片是否渲染完了
	// 标记点击的坐标
	// 笔记点位置

	/** 图片信息列表 */
	
	// 页码改变接口

	private boolean drawPages2(Canvas canvas) {

		// Draws continuous mode and returns false when a visible tile is missing. It first clamps
		// mLeft and mBmpTop to the document, then walks every page from the top, and the first
		// page meeting the view or its render-ahead area becomes the current page.
		Rect dstRect = new Rect();
		Rect srcRect = new Rect();
		boolean bComplete = true;
		{
			LinkedList<PdfPage>tiles = new LinkedList<PdfPage>();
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
				// The previous current page is kept so a change can be detected after the walk.
				mLastPageIndex = mCurrentPageIndex;
				int viewLeft = mLeft - mWidth/2;
				int viewTop = mBmpTop - mHeight/2;
				// Search highlights are placed from mTop before the position is clamped.
				searchOffsetX = (int) currentHMargin - (mLeft - mWidth / 2);
				searchOffsetY = (int) currentVMargin - (mTop - mHeight / 2);
				int numPage = mPageSizes.length;
				// Clamping here undoes any scroll past the first or last page.
				int boundedLeft = adjustPosition(viewLeft, mWidth,
						(int) currentHMargin, getCurrentMaxPageWidth());
				int boundedTop = adjustPosition(viewTop, mHeight, (int) currentVMargin,
						getCurrentDocumentHeight());
				mLeft -= viewLeft;
				mLeft += boundedLeft;
				mBmpTop -= viewTop;
				mBmpTop += boundedTop;
				// Stays -1 when no page meets the view.
				mCurrentPageIndex = -1;
				int[] tileSize = new int[2];
				
				// 迭代处理每个显示页面，找到哪些属于可显示页面
				// 并计算相应的显示
				float pageTopY = currentVMargin;
				for (int p_index = 0; p_index < numPage; ++p_index) {
					int numColumns;
					int numRows;
					int currentPageWidth = getCurrentPageWidth(p_index);
					int currentPageHeight = getCurrentPageHeight(p_index);
					int pageLeft = (int) currentHMargin;
					
					int pageRight = (int) (currentPageWidth + currentHMargin);
					int pageTop = (int) pageTopY;
					int pageBottom = (int) (currentPageHeight + pageTopY);
					
					if (rectsintersect(pageLeft, pageTop, pageRight,
							pageBottom, boundedLeft, boundedTop, boundedLeft
									+ mWidth, boundedTop
									+ (int) ((float) mHeight * renderAhead))) {
						if (mCurrentPageIndex == -1) {
							mCurrentPageIndex = p_index;
							mPageTemp = p_index;
						}

						int offsetX = pageLeft - boundedLeft;
						int offsetY = pageTop - boundedTop;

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
								int tileLeft = c * tileSize[0] + offsetX;
								int tileTop = r * tileSize[1] + offsetY;
								dstRect.left = tileLeft;
								dstRect.top = tileTop;
								dstRect.right = dstRect.left
										+ tileSize[0];
								dstRect.bottom = dstRect.top
										+ tileSize[1];
								if (dstRect.intersects(0, 0, mWidth,
										(int) (mHeight * renderAhead))) {
									PdfPage tile = new PdfPage(
											p_index, (int) (mZoomLevel * mScaling0),
											c * tileSize[0], r * tileSize[1],
											mRotation, tileSize[0], tileSize[1]);
									if (dstRect.intersects(0, 0, mWidth,
											mHeight)) {
										Bitmap bitmap = mPagesManager
												.getPageBitmap(tile);
										if (bitmap != null) {
											srcRect.left = 0;
											srcRect.top = 0;
											srcRect.right = bitmap
													.getWidth();
											srcRect.bottom = bitmap
													.getHeight();
											// 排除白边
											if (dstRect.right > (offsetX + currentPageWidth)) {
												srcRect.right = (int) (((float) bitmap
														.getWidth())
														* (offsetX
																+ currentPageWidth - dstRect.left) / (dstRect.right - dstRect.left));
												dstRect.right = offsetX
														+ currentPageWidth;
											}
											if (dstRect.bottom > (offsetY + currentPageHeight)) {
												srcRect.bottom = (int) (((float) bitmap
														.getHeight())
														* (offsetY
																+ currentPageHeight - dstRect.top) / (dstRect.bottom - dstRect.top));
												dstRect.bottom = offsetY
														+ currentPageHeight;
											}
											drawBitmap(canvas, bitmap,
													srcRect, dstRect);
										} else {
											// 位图尚未渲染完成
											bComplete = false;
										}
									}
									tiles.add(tile);
								}
							}
						}
					}
					// Each page advances the running top whether or not it was visible.
					pageTopY += currentVMargin
							+ getCurrentPageHeight(p_index);
				}

				if (bComplete) {
					mIsRenderingComplete = true;
					if (isDrawCacheBackGround)
					{
						isDrawCacheBackGround = false;
						invalidate();
					}
				}
				mPagesManager.setVisibleTiles(tiles);
			}

			// 绘制检索结果
			if (bComplete) {
				drawSearchResult(canvas, searchOffsetX, searchOffsetY);
			}
			// When the walk picked a different current page, mTop is rebuilt from mBmpTop for it
			// and the page-change listener, which must be set, is told.
			if (mPageState == 1) {
				if (mLastPageIndex != mCurrentPageIndex)
				{		
					float currentLowerPage = mBmpTop; // 摸拟一页最初的顶部位置
					if (mCurrentPageIndex == 0)
						currentLowerPage = mBmpTop;
					else
						for (int b = 0; b < mCurrentPageIndex; ++b) {
							currentLowerPage -= (getCurrentPageHeight(b) + getCurrentMarginY());
						}
	
					mTop = (int) currentLowerPage;
					
					mOnPageChangeListener.onPageNumChanged();				
					mLastPageIndex = mCurrentPageIndex;
				}
				
			}
	
			// Missing tiles schedule another draw as long as some page was visible.
			if (!bComplete && mCurrentPageIndex != -1) {
	
				invalidate();
			}
		}
		return bComplete;
	}

	// 将视口纵向移到给定矩形的中心
	private void fitViewPortToRect(Rect rect) {
		// Moves the view so the middle of the given rectangle, in page units scaled by mZoomLevel,
		// comes to the view centre vertically; the horizontal target is computed but only the
		// vertical difference is passed to doScroll. With the rectangle from 100 to 140 at zoom
		// 1.0 and mTop 600, dy is 120 - 600 = -480.
		int viewLeft = mLeft - mWidth / 2;
		int viewTop = mTop - mHeight / 2;
		float zoom = mZoomLevel / 1000.0f;
		int dx = (int) ((rect.left * zoom + rect.right * zoom) / 2.0f - mLeft);
		int dy = (int) ((rect.top * zoom + rect.bottom * zoom) / 2.0f - mTop);
		adjustPosition(viewLeft + dx, mWidth, (int) getCurrentMarginX(), getCurrentPageWidth(mCurrentPageIndex));
		doScroll(0, adjustPosition(dy + viewTop, mHeight, (int) getCurrentMarginY(),
				getCurrentPageHeight(mCurrentPageIndex)) - viewTop);
	}

	/**
	 * Renders one page's strokes at the current zoom into a bitmap cropped to their bounds plus 5
	 * pixels, clamped to the page's scaled size; returns null when the page has no strokes, the
	 * bounds are empty or the crop is empty. The position is in scaled pixels together with the
	 * zoom it was taken at.
	 */
	private MarkInfo getCurrentMarkInfo(int pageIndex) {

		if (pageIndex < 0
				|| PaintUtil.mStrokeInfo == null
				|| pageIndex >= PaintUtil.mStrokeInfo.length
				|| PaintUtil.mStrokeInfo[pageIndex] == null)
			return null;

		// 画笔记
		float currentZoomLevel = mZoomLevel * 0.001f;

		// extra space around page
		final int PAGE_SURROUND = 5;

		// Builds the outline paths for this zoom so that mAllOutLinePath holds paths at the same
		// scale as the bitmap.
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

		// Bounds that do not reach into positive coordinates mean nothing would be visible.
		if ((rfAll.right <= 0) || (rfAll.bottom <= 0))
			return null;

		Bitmap bmp = Bitmap.createBitmap((int) rfAll.right + PAGE_SURROUND, (int) rfAll.bottom + PAGE_SURROUND,
				Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(bmp);
		{
			int left = 0;
			int top = 0;

			c.drawColor(Color.TRANSPARENT);
			// 画笔记
			Paint paint = PaintUtil.getPaint();
			// Each of the pathCnt paths is filled with its own stroke colour.
			for (int i = 0; i < PaintUtil.mStrokeInfo[pageIndex].pathCnt; i++) {
				paint.setColor(PaintUtil.mStrokeInfo[pageIndex].mStroke.getColor(i, 0));
				c.drawPath(PaintUtil.mStrokeInfo[pageIndex].mAllOutLinePath.get(i), paint);
			}

			// crop the bitmap down
			if (paths != null) {

				left = (int) rfAll.left - PAGE_SURROUND;
				top = (int) rfAll.top - PAGE_SURROUND;
				if (left < 0)
					left = 0;

				if (top < 0)
					top = 0;

				int width = (int) (rfAll.right - (float) left + PAGE_SURROUND);
				int height = (int) (rfAll.bottom - (float) top + PAGE_SURROUND);

				if (rfAll.right > getCurrentPageWidth(pageIndex))
					width = getCurrentPageWidth(pageIndex) - left;

				if (rfAll.bottom > getCurrentPageHeight(pageIndex))
					height = getCurrentPageHeight(pageIndex) - top;

				if (width > 0 && height > 0) {
					Bitmap cropBmp = Bitmap.createBitmap(bmp, left, top, width, height);

					Rect outer = new Rect(left, top, left + width, top + height);

					MarkInfo mi = new MarkInfo();
					mi.mPosition = outer;
					mi.mZoomLevel = mZoomLevel;
					mi.mMark = cropBmp;
					bmp.recycle();
					return mi;
				}
			}
		}
		return null;
	}

	/**
	 * Sum of all scaled page heights plus one margin between each pair; three pages of 1000 with
	 * margin 10 give 3020.
	 */
	final int getCurrentDocumentHeight() {
		int total_height = 0;
		int pagecount = mPageSizes.length;
		for (int i = 0; i < pagecount; i++) {
			total_height += getCurrentPageHeight(i);
		}
		total_height += (pagecount - 1) * getCurrentMarginY();
		return total_height;
	}

	/**
	 * Margins scale with the zoom; mMarginY 10 at zoom 1500 gives 15.
	 */
	final float getCurrentMarginX() {
		return (float) mMarginX * mZoomLevel * 0.001f;
	}
	final float getCurrentMarginY() {
		return (float) mMarginY * mZoomLevel * 0.001f;
	}
	/**
	 * Widest page at the effective scale, using page heights when the rotation is odd.
	 */
	final int getCurrentMaxPageWidth() {
		return (int) (maxRealPageSize[(mRotation % 2 == 0) ? 0 : 1] * mScaling0 * (mZoomLevel * 0.001f));
	}
	/**
	 * Finds the current page's images under a tap. Images over the text are tested first and those
	 * under it second, each from the last added to the first; every hit goes into mSelectImageKey,
	 * but mEditImageInfo is set only to the topmost under-text image, and only when no over-text
	 * image was hit.
	 */
	private void getEditImage(float eventX, float eventY) {
		// 计算点中的点的图片信息
		float currentLeft = eventX - (mWidth / 2 - mLeft);
		float currentRight = eventY - (mHeight / 2 - mTop);
		mSelectImageKey.clear();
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
		// The current page's rectangle on screen, cut to the view; onDraw clips the path overlays
		// to it and onTouchEvent uses it to tell whether a stroke started on the page.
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
	/**
	 * Makes the view focusable in touch mode and takes focus, which sends onDraw down its focused
	 * path-drawing branch.
	 */
	private void getFocus() {
		setFocusable(true);
		setFocusableInTouchMode(true);
		// request the focus for the view
		requestFocus();
	}
	
	private int getGoodTileSize(int size, int min_size, int max_size) {
		return Math.max(min_size, Math.min(size, max_size));
	}
	/**
	 * Clamps the tile width to 512..1280 and the height to 256..(256 * 1280 / width), so a tile
	 * never exceeds 327680 pixels; a page 2000 wide gives 1280 by 256, and one 600 wide allows up
	 * to 546 rows.
	 */
	private void getGoodTileSizes(int[] wh, int widthSample_size,
			int heightSample_size) {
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
		return null;
	}
	/**
	 * Lowest allowed view edge: 0 when the document is larger than the view, otherwise margin plus
	 * document minus view, which is negative or zero.
	 */
	final int getLowerBound(int scrollValue, int extent, int max) {
		if (max <= scrollValue) {
			return  extent + max - scrollValue;
		}
		return 0;
	}
	/**
	 * Scales by mZoomLevel alone, unlike getCurrentPageHeight, which also applies mScaling0 and
	 * the rotation.
	 */
	final int getPageHeightScale(int pageNum) {
		return (int) (mPageSizes[pageNum][1] * getCurrentZoomLevel());
	}
	final int getPageWidthScale(int pageNum) {
		return (int) (mPageSizes[pageNum][0] * getCurrentZoomLevel());
	}
	/**
	 * Highest allowed view edge: the margin when the document fits the view, otherwise two margins
	 * plus the amount the document is larger than the view.
	 */
	final int getUpperBound(int scrollValue, int extent, int max) {
		if (max <= scrollValue) {
			return extent;
		} else
			return extent * 2 + max - scrollValue;
	}
	/**
	 * Runs at ACTION_DOWN and decides which selection the touch grabs, trying mSelKey in
	 * changeOrder's order. A mode 3 frame is first tested for a corner grab; otherwise, and for
	 * other modes, a touch inside the stored frame grabs the object. Paths get their frame rebuilt
	 * from their bounds and the scale data the later drag needs.
	 */
	private void isInArea() {
		mTouchkey = "";
		mTouch = false;
		SelectInfo selectInfo = null;
		//检测是不是有效区域，并进行处理
		for(int i = 0; i < mSelKey.size() && mHasSelectInfo.size() > 0; i ++) 
		{
			selectInfo = mHasSelectInfo.get(mSelKey.get(i));
			if(selectInfo.mMode ==3)
			{
				mTouchDownRect = selectInfo.mRect;
				// Corner distances start at 800 so corners out of reach never win; distances are
				// squared pixels.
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
					// Picks the nearest grabbed corner; with >= a tie goes to the later corner. It
					// is accepted only when its squared distance is below 800.
					int min = minDis[0];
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
									// Path bounds are divided by 1000 after scaling by the zoom,
									// so they are held at 1000 times page units; subtracting mLeft
									// and adding half the view width turns them into view
									// coordinates.
									int mTouchDownLeft = (int) (((pathInfo.mMinX * mZoomLevel*0.001f)/1000) - mLeft + mWidth / 2);
									int mTouchDownTop = (int) (((pathInfo.mMinY * mZoomLevel*0.001f)/1000) - mTop
											+ mHeight / 2);
									int mTouchDownRight = (int) (((pathInfo.mMaxX * mZoomLevel*0.001f)/1000) - mLeft + mWidth / 2);
									int mTouchDownBottom = (int) (((pathInfo.mMaxY * mZoomLevel*0.001f)/1000) - mTop
											+ mHeight / 2);
									if(pathInfo.mPathWidth.get(0).size()>3)
									{
										// The padding grows with the pen width: the second entry
										// of the first width list divided by the zoom, times 10,
										// plus 10.
										mInfoRectSpe =  ( int ) ( (pathInfo.mPathWidth.get(0).get(1)/(mZoomLevel))*10+10);
									}else
									{
										mInfoRectSpe = INFORECTSPE;
									}
									mTouchDownRect= new Rect(
											mTouchDownLeft - mInfoRectSpe, mTouchDownTop - mInfoRectSpe, mTouchDownRight
											+ mInfoRectSpe, mTouchDownBottom + mInfoRectSpe);
									mHasSelectInfo.get(mSelKey.get(i)).mRect = mTouchDownRect;
									mKeyIndex = p;		//pointinfolist中的位置
									// The frame size divided by the path's current scale gives its
									// unscaled size, the base a resize drag works from.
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
			// Without a corner grab, a touch inside the stored frame grabs the whole object.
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
								mInfoRectSpe = INFORECTSPE;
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


    
	
    

	
	
	
	
	


	
	/**
	 * Collects the keys of current-page paths whose padded frame contains the event, in
	 * single-page mode only, then looks for images under the point; a path hit clears
	 * mEditImageInfo so paths win over images.
	 */
	final void isInRect(MotionEvent event) {
		if(mPageState == 0){
			for(int i = 0; i < PaintUtil.mPathInfoList.size(); i++){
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
							mInfoRectSpe = INFORECTSPE;
						mSelectMarkKey.add(PaintUtil.mPathInfoList.get(i).mPathKey);
						mTouch = true;
					}	
				}
			}
		}
		if(mTouch == false)
		    clearInfoRect();
		getEditImage(event.getX(), event.getY());
		if(mTouch){
			mEditImageInfo = null;
		}

	}

	/**
	 * Looks for a selected path on the current page under the event and makes it the touched key;
	 * mTouchkey must already be a key of mHasSelectInfo. The new frame is written to the entry of
	 * the key touched before, and only then does mTouchkey move to the hit path.
	 */
	private boolean isInRect1(MotionEvent event) {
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
							mInfoRectSpe = INFORECTSPE;

						mTouchDownRect = new Rect(left-mInfoRectSpe, top-mInfoRectSpe, right+mInfoRectSpe, bottom+mInfoRectSpe);
						mHasSelectInfo.get(mTouchkey).mRect = mTouchDownRect;
						mTouchkey = PaintUtil.mPathInfoList.get(i).mPathKey;
						mKeyIndex = i;
                        mPathLength = (int) ((right-left)/PaintUtil.mPathInfoList.get(i).mScaleX);
                        mPathHeight = (int) ((bottom-top)/PaintUtil.mPathInfoList.get(i).mScaleY);
                        scaleX = PaintUtil.mPathInfoList.get(i).mScaleX;
                        scaleY = PaintUtil.mPathInfoList.get(i).mScaleY;
						mTouch = true;
						return true;
					}	
				}
			}
		}
		return false;
	}
	
	/**
	 * Keeps both path scale factors between 0.5 and 2; 2.3 becomes 2 and 0.4 becomes 0.5.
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

	/**
	 * Clamps the view to the current page at every draw; in continuous mode only the horizontal
	 * position is clamped here, the vertical one being handled by doScroll and drawPages2.
	 */
	private void keepImageInside() {
		final float lSubPageMarginX = getCurrentMarginX();
		final float lSubPageMarginY = getCurrentMarginY();
		int lOldLeft = (mLeft - mWidth/2);
		int lOldTop = (mTop - mHeight/2);
		
		int lLeft = adjustPosition(lOldLeft, mWidth, (int)lSubPageMarginX, getCurrentPageWidth(mCurrentPageIndex));
		int lTop =  adjustPosition(lOldTop, mHeight, (int)lSubPageMarginY, getCurrentPageHeight(mCurrentPageIndex));
		mLeft += (lLeft - lOldLeft);
		if(mPageState  != 1)
		    mTop += lTop - lOldTop;
	}

	/**
	 * True when nothing is displayed, the view is locked, or the last draw was missing tiles.
	 */
	private boolean lockHandleEvent() {
		return mPagesMode == PAGES_MODE_NOT_DESPLAY || 
				PAGES_MODE_LOCKED == (mPagesMode & PAGES_MODE_LOCKED) ||
				isLoadingImage
				;
	}
	
	/**
	 * With a keyword active, searching a page other than the one holding mFindResultList fills
	 * mTempResultList, so drawSearchResult can show hits there too.
	 */
	private void markSearchResult(int aPageIndex){
		if(mCurrentKeyWord != null && mCurrentSearchPage != aPageIndex)
			  mTempResultList = mPagesManager.search(mCurrentKeyWord, aPageIndex);
	}
	
	/**
	 * Limits a move of a screen rectangle by -dx and -dy against the current page on screen. A
	 * rectangle inside the page may go only as far as the page edge: left 110, page left 100 and
	 * dx 30 give 10. A rectangle already outside may not move further out on an axis where it
	 * sticks out.
	 */
	final float[] moveCoords(Rect rect,int dx,int dy){
		float xy[] = {dx,dy};
		int rectTop = mHeight/2 - mTop;
		int rectLeft = mWidth/2 - mLeft;
		int rectRight = rectLeft + getCurrentPageWidth(mCurrentPageIndex);
		int rectBottom = rectTop + getCurrentPageHeight(mCurrentPageIndex);
		Rect pageRect = new Rect(rectLeft,rectTop,rectRight,rectBottom);
		boolean inside = pageRect.contains(rect.left, rect.top, rect.right, rect.bottom);
		boolean insideAfterMove = pageRect.contains(rect.left-dx, rect.top-dy, rect.right-dx, rect.bottom-dy);
		if(inside&&!insideAfterMove){
			if(rect.left-dx < rectLeft)
				xy[0] = rect.left-rectLeft;
			else if(rect.right-dx > rectRight)
				xy[0] = rect.right-rectRight;
			if(rect.top-rectTop < dy)
				xy[1] = rect.top-rectTop;
			else if(rect.bottom-dy > rectBottom)
				xy[1] = rect.bottom-rectBottom;
		}else if(inside){
			// still inside the page after the move: keep the offsets
		}else{
			if(rect.left < rectLeft && dx >0 || rect.right > rectRight && dx < 0)
				xy[0] = 0;
			if(rect.top < rectTop && dy > 0 || rect.bottom > rectBottom && dy < 0)
				xy[1] = 0;
		}
		
		return xy;
	}
	
	/**
	 * Moves every image with the key by the given offsets while image editing is on; right and
	 * bottom move by the same whole-pixel amount as left and top, so the size stays the same.
	 */
	private void moveImage(String key, float moveX, float moveY){
		boolean aResult = mIsOpenImageEdit&&key!=null&&!"".equals(key);
		if(aResult){	
			for(int i = 0; i < sImageInfoList.size(); i++){
				if(sImageInfoList.get(i).mImageKey.equals(key)){
					float oldleft = sImageInfoList.get(i).mImageRect.left;
					float oldtop = sImageInfoList.get(i).mImageRect.top;
					sImageInfoList.get(i).mImageRect.left += (int)translatePosition(1.0f, moveX);
					sImageInfoList.get(i).mImageRect.top += (int)translatePosition(1.0f, moveY);
					sImageInfoList.get(i).mImageRect.right += (sImageInfoList.get(i).mImageRect.left - oldleft);
					sImageInfoList.get(i).mImageRect.bottom += (sImageInfoList.get(i).mImageRect.top - oldtop);
					invalidate();
				}
			}
		}
	}
	
	/**
	 * In continuous mode, turns the strokes of the pages shown below the current one into
	 * temporary images keyed by page number, so drawImage shows them; onDraw itself draws paths
	 * only for the current page.
	 */
	private void putMarkImage(){
		int rectTop = mTop - mHeight/2;
		int spaceAll = 0;
		int top = 0 + spaceAll + (int)(getCurrentMarginY() - rectTop);
		int bottom = top + getCurrentPageHeight(mCurrentPageIndex);
		// Removes only the current page's temporary image before adding those of the pages below
		// it.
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
	
	/**
	 * Reuses the static rectangle r1 instead of allocating one for each page tested.
	 */
	private static boolean rectsintersect(int left1, int top1, int right1, int bottom1,
			int left2, int top2, int right2, int bottom2) {
		r1.set(left1, top1, right1, bottom1);
		return r1.intersects(left2, top2, right2, bottom2);
	}

	/**
	 * Renders one layer of a page's images at scale 1 into a page-sized ARGB_4444 bitmap, encodes
	 * it as PNG and stamps it at the origin of the page's under or over content; PdfStamper
	 * numbers pages from 1, hence index + 1.
	 */
	private void saveImage(int index, PdfStamper stamper,boolean aIsUnderContent) throws DocumentException, IOException {
		Bitmap bitmap = Bitmap.createBitmap(mPageSizes[index][0], mPageSizes[index][1], Bitmap.Config.ARGB_4444);
		Canvas c = new Canvas(bitmap);
		c.save();
		drawImage(c, 0, 0, 1.0f, aIsUnderContent, index);
		c.restore();
		ByteArrayOutputStream baos = new ByteArrayOutputStream(); 
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos); 
        Image image = Image.getInstance(baos.toByteArray());
        image.setAbsolutePosition(0, 0);
         PdfContentByte cb = aIsUnderContent ? stamper
                .getUnderContent(index + 1) : stamper.getOverContent(index + 1);
        cb.addImage(image);
		baos.close();
		bitmap.recycle();
	}

	/**
	 * Limits a corner drag of a screen rectangle by -dx and -dy so the resized rectangle stays on
	 * the current page; dragCorner uses mScalePosition's numbering, so corner 1 moves right and
	 * bottom. When the rectangle starts inside the page the offset is cut to the distance to the
	 * edge; when it starts outside, the offset is cut when the moved edge would pass the far side.
	 */
	final float[] scaleCoords(Rect rect,int dx,int dy,int dragCorner){
		float xy[] = {dx,dy};
		int rectTop = mHeight/2 - mTop;
		int rectLeft = mWidth/2 - mLeft;
		int rectRight = rectLeft + getCurrentPageWidth(mCurrentPageIndex);
		int rectBottom = rectTop + getCurrentPageHeight(mCurrentPageIndex);
		Rect pageRect = new Rect(rectLeft,rectTop,rectRight,rectBottom);
		// the dragged corner decides which edges of the rect follow the offset
		Rect scaledRect = new Rect(rect.left-dx, rect.top-dy, rect.right-dx, rect.bottom-dy);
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
	 * Scrolls to page pageIndex; left is the new mLeft and top the new mTop.
	 */
	private synchronized void scrollToPage(int pageIndex, int left, int top) { 
		
		// Moves to a page at the given centre unless lockHandleEvent refuses. In continuous mode
		// mBmpTop is set to the heights and margins of the earlier pages plus half the view, and
		// the current page index is left to drawPages2; in single-page mode it is set here.
		if(lockHandleEvent()){
			return;
		}
		if(mPageState == 1){
			this.mBmpTop = top;
			float scrollSize = 0;
			for(int page = 0; page < pageIndex; page++){
				getCurrentPageNum();
				scrollSize += (getCurrentPageHeight(page) + getCurrentMarginY());
			}
			this.mBmpTop = (int) (scrollSize + mHeight/2);
		}
		mLeft = left;
		mTop = top;
		if(mPageState != 1)
		    mCurrentPageIndex = pageIndex;
		// Any page move switches the display on and runs the search for that page.
		mPagesMode = PAGES_MODE_NORMAL;
		markSearchResult(pageIndex);
		getFocus();
		clearInfoRect();
		invalidate();
	}
	
	/**
	 * Needs mScroller to be set; the callers create a new Scroller just before.
	 */
	final void startScroller(int fx, int fy, int tx, int ty, int duration) {
		mScroller.startScroll(fx, fy, tx, ty, duration);
		clearInfoRect();
		invalidate();
	}
	
	/**
	 * After a pinch, refits the page when it became smaller than the view along the axis that is
	 * fitted for this orientation; otherwise it leaves the zoom alone.
	 */
	private void transZoom() {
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

	/**
	 * Scales a rectangle, rounding every edge up; left 101 at 0.5 becomes 51.
	 */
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
	 * Releases the vertical lock when the drag is mostly horizontal: vertical travel at most a
	 * quarter of the horizontal, the largest vertical excursion at most 0.8 of it, and horizontal
	 * travel over a fifth of the view width or height. In a view 1000 wide, 250 across and 40 down
	 * unlocks, given an excursion of 200 or less.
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
		// Animated version of adjustHeight2 with the same three cases; only the middle one
		// animates and the other two zoom at once.
		int aPageIndex = mCurrentPageIndex < 0 ? 0 : mCurrentPageIndex;
        if(mPageSizes == null || mPageSizes.length <= aPageIndex)
        	return;
        
        float newZoom;
        float newX;
        float newY;
        int   newAsbScale;
        if(mPageSizes[aPageIndex][1] * mMaxZoom/1000 <= mHeight){
        	newAsbScale = mMaxZoom;
        	zoomToAbsoluteScale(newAsbScale);
        	return;
        }else if(mPageSizes[aPageIndex][1] * MIN_ZOOM/1000 < mHeight){
    		int pageHeight = getCurrentPageHeight(aPageIndex);
    		// Tells onDraw to finish the animation as a height fit.
    		mDoubleTabState = 3;
    		newZoom = (int)Math.ceil((float) mHeight / mPageSizes[aPageIndex][1] * 1000);
    		float realWidth = mPageSizes[aPageIndex][((mRotation % 2 == 0) ? 0 : 1)] * mScaling0 * (newZoom * 0.001f); 
            if(mWidth >= mHeight){
    		    newX = realWidth/2;
            }else
            	newX = mWidth /2;
    		newY = mHeight/2;
    		
    		int [] point = new int[2];
    		// The pivot is the point that stays still between the current centre and the new one
    		// as the zoom changes from mZoomLevel to newZoom; it is then turned into screen
    		// coordinates for the canvas scaling.
    		float x = mLeft - newX;
    		float y = mTop  - newY;
    		x = (x * 1000)/(mZoomLevel-newZoom);
    		y = (y * 1000)/(mZoomLevel-newZoom);
    		point[0] = (int)x;
    		point[1] = (int)y;
    		point = convertToScreenCoords( point );

    		mCenterX = point[0];
    		mCenterY = point[1];
    		
    		   	
    		// The scroller's X runs from mZoomLevel by the zoom difference; computeScroll copies
    		// it into mAnimatedZoom and onDraw scales the canvas with it.
    		mScroller = new Scroller(mActivity);
			int zoom = (int)(newZoom - mZoomLevel);
			// Animates over 500 ms from the current zoom to newZoom. mTargetZoom holds the target.
			startScroller(mZoomLevel, 0, zoom, 0,500);
	        mTargetZoom = (float)newZoom;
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
		
		// Animated version of adjustWidth2; it tells onDraw to end as a width fit and otherwise
		// works like adjustHeight.
		int aPageIndex = mCurrentPageIndex < 0 ? 0 : mCurrentPageIndex;
        if(mPageSizes == null || mPageSizes.length <= aPageIndex)
        	return;
        
        float newZoom;
        float newX;
        float newY;
        int   newAsbScale;
        if(mPageSizes[aPageIndex][0] * mMaxZoom/1000 <= mWidth){
        	newAsbScale = mMaxZoom;
        	zoomToAbsoluteScale(newAsbScale);
        	return;
        }else if(mPageSizes[aPageIndex][0] * MIN_ZOOM/1000 < mWidth){
    		int pageWidth = getCurrentPageWidth(aPageIndex);
    		mDoubleTabState = 2;
    		newZoom = (int)Math.ceil((float) mWidth / mPageSizes[aPageIndex][0] * 1000);
    		// The page's height at the new zoom, used to centre it vertically in portrait views.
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
	        mTargetZoom = (float)newZoom ;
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
		// Returns 0 for a page outside the document; otherwise the manager counts using the
		// unscaled page size.
		int count = 0;
		if(mPageSizes != null && pageIndex >= 0 && pageIndex < mPageSizes.length){
			int pageW = mPageSizes[pageIndex][0];
			int pageH = mPageSizes[pageIndex][1];
			count = mPagesManager.calcImageCount(rect,pageW,pageH, pageIndex);
		}
		return count;
	}

	@Override
	public void changeScale(int newScale) {
		
		// Stores the pinch zoom clamped to MIN_ZOOM..mMaxZoom without changing mZoomLevel; onDraw
		// previews it and stopScale commits it.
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
		mHasSelectInfo.clear();
		mTouchkey = "";
	}


















	/**
	 * Empties the static images, selections and paths shared by every PagesView.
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
		// Resets the view for a new document; the shared images and paths survive only when
		// mIsKeepResource was set by onSaveInstanceState.
		mHasEdited = false;
		mLastPage = -1;
		mLastZoomLevel = 0;
		mIsPDFClosed = true;
		mRetryTime = 0;
		mTouchMode = 1;
		mSizeState = SIZE_STATE_OPEN_FILE;
		mCurrentPageIndex = 0;
		mBmpTop = 0;
		mBmpLeft = 0;
		mPageTemp = 0;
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
			// only drives mAnimatedZoom outside scroll mode, and Y the offsets inside it.
			if (mScroller.getCurrX() != 0 && !mIsScoll) {
				mAnimatedZoom = mScroller.getCurrX();
			}
			if (mScroller.getCurrY() != 0 && mIsScoll) {
				// mTop is rebuilt from the new mBmpTop the same way doScroll does.
				mBmpTop = mScroller.getCurrY();
				float beforeViewTop = 0.0f;
				for (int i = 0; i < getCurrentPageNum(); i++) {
					beforeViewTop += getCurrentPageHeight(i)
							+ getCurrentMarginY();
				}
				mTop = (int) (mBmpTop - beforeViewTop);
			}
			clearInfoRect();
			postInvalidate();
		}
	}

	@Override
	public int[] convertToPDFCoords(int[] screenCoords) {
		// Turns view coordinates into the current page's unscaled coordinates, the inverse of
		// convertToScreenCoords; with zoom 2.0, no margin and the view's left edge at 0, x 200
		// gives 100. Returns null for a short array or a zero zoom; mScaling0 is not applied.
		int[] pdfCoords = null;
		if (screenCoords != null && screenCoords.length >= 2) {
			float zoom = getCurrentZoomLevel();
			if (zoom != 0) {
				pdfCoords = new int[2];
				int left = mLeft - mWidth / 2;
				int top = mTop - mHeight / 2;
				float marginX = getCurrentMarginX();
				float marginY = getCurrentMarginY();
				pdfCoords[0] = (int) ((screenCoords[0] - ((int) marginX - left)) / zoom);
				pdfCoords[1] = (int) ((screenCoords[1] - ((int) marginY - top)) / zoom);
			}
		}
		return pdfCoords;
	}

	@Override
	public Rect convertToPDFRect(Rect screenRect) {
		// Rectangle form of convertToPDFCoords, returning null for a null rectangle or a zero
		// zoom.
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
		// Turns current-page coordinates into view coordinates: position times zoom, plus the
		// margin, minus the view's top-left corner.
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
		// Removes images with the key and their selection; a selected image that is removed also
		// stops being the touched key and the edited image.
		if (imageKey != null && !"".equals(imageKey)) {
			for (int i = 0; i < sImageInfoList.size(); i++) {
				if (sImageInfoList.get(i).mImageKey.equals(imageKey)) {
					sImageInfoList.remove(i);
					mEditImageInfo = null;
					clearInfoRect();
					if (mHasSelectInfo != null
							&& mHasSelectInfo.containsKey(imageKey)) {
						mHasSelectInfo.remove(imageKey);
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
		// An empty key falls back to mKey from setPathSelKey; in touch mode 1 mChange makes the
		// path bitmap rebuild.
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
		// Draws hits for the shown page: mFindResultList when it belongs to the current page,
		// otherwise mTempResultList. Markers are in unscaled page units and scaled by mZoomLevel
		// alone; the current hit gets mCurrentMatchColor.
		List<FindResult> tempResultList = null;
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
		// Sets an image's page, rectangle in page units and layer, in single-page mode only; if
		// that image is being edited, its touch frame is recomputed at the effective scale with 10
		// pixels of padding.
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
					sImageInfoList.get(i).mImageRect.right = sImageInfoList
							.get(i).mImageRect.left + w;
					sImageInfoList.get(i).mImageRect.bottom = sImageInfoList
							.get(i).mImageRect.top + h;
					sImageInfoList.get(i).mImageIsUnderText = under;

					if (mEditImageInfo != null && mTouchDownRect != null
							&& mEditImageInfo.mImageKey.equals(imageKey)) {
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
		// Height at the effective scale, using the stored width when the rotation is odd; a page
		// 842 high with mScaling0 1 at zoom 1500 gives 1263.
		return (int) (mPageSizes[pageno][mRotation % 2 == 0 ? 1 : 0]
				* mScaling0 * (mZoomLevel * 0.001f));
	}

	/**
	 * The scale stored combines mScaling0 and mZoomLevel, which configPageSize expects when
	 * restoring.
	 */
	public PageInfo getCurrentPageInfo() {
		return new PageInfo(mCurrentPageIndex, mLeft, mTop,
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
	 * Snaps the effective scale to a multiple of 800 when within 5 of it: 1603 gives 1600, while
	 * 1210 stays 1210.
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
		// Returns left, top, width and height of the last image with the key, four zeros when none
		// matches, and null for an empty key.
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
		// Renders one page's strokes at scale 1, so the position is in page units. With invidual
		// false, paths listed in mMarkPathNum are left out; with true all paths are kept.
		if (pageIndex < 0 || PaintUtil.mStrokeInfo == null
				|| pageIndex >= PaintUtil.mStrokeInfo.length
				|| PaintUtil.mStrokeInfo[pageIndex] == null) {
			return null;
		}
		// Builds the outline paths at scale 1 before their bounds are measured.
		PaintUtil.mStrokeInfo[pageIndex].drawAllPath(1, 0, 0);
		RectF rf = new RectF();
		RectF rectTemp = new RectF();
		ArrayList<Path> pathList = new ArrayList<Path>();
		ArrayList<Integer> onlypath = new ArrayList<Integer>();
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
		// Empty bounds mean nothing to draw.
		if (rf.right <= 0 || rf.bottom <= 0) {
			return null;
		}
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
		// to the size of the requested page.
		int cropDx = (int) (rf.right - x + 5);
		int cropDy = (int) (rf.bottom - y + 5);
		if (rf.right > mPageSizes[pageIndex][0]) {
			cropDx = mPageSizes[pageIndex][0] - x;
		}
		if (rf.bottom > mPageSizes[pageIndex][1]) {
			cropDy = mPageSizes[pageIndex][1] - y;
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
		bitmap.recycle();
		return mi;
	}

	/**
	 * Widest and tallest page sizes, taken separately, possibly from different pages.
	 */
	public int[] getMaxSize() {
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
		return PaintUtil.getPathInfoWidth(key, mZoomLevel / 10.0f);
	}






















	// 正在编辑的笔记Key





    

	
	

	@Override
    public Rect getRectFromKey(String key) {
        // Frame of a selection in view coordinates, or null when the key is not selected.
        if (key == null || "".equals(key) || mHasSelectInfo == null || mHasSelectInfo.get(key) == null) {
            return null;
        }
        return mHasSelectInfo.get(key).mRect;
    }
	@Override
    public List<Rect> getSearchResult(String extractedText, int lengthLimit) {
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
        // Returns 0 for a key with no selection.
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
        return mTouchModeBase;
    }

    /**
     * Sets the alpha of every pixel that is not 0 to number percent of 255, keeping its colour; 70
     * gives 178. Pixels equal to 0 stay fully transparent, and the result is a new bitmap.
     */
    public Bitmap getTransparentBitmap(Bitmap sourceImg, int number) {
        int[] argb = new int[sourceImg.getWidth() * sourceImg.getHeight()];
        sourceImg.getPixels(argb, 0, sourceImg.getWidth(), 0, 0, sourceImg.getWidth(), sourceImg.getHeight());
        number = number * 255 / 100;
        for (int i = 0; i < argb.length; i++) {
            if ((argb[i]) != 0) {
                argb[i] = (number << 24) | (argb[i] & 0x00FFFFFF);
            }
        }
        sourceImg = Bitmap.createBitmap(argb, sourceImg.getWidth(), sourceImg.getHeight(), Bitmap.Config.ARGB_8888);
        return sourceImg;
    }
	
	public int getZoomLevel() {
		return mZoomLevel;
	}

    /**
     * True when any page holds paint.
     */
    public boolean hasChanged() {
        boolean isHasChanged = false;
        int count = getPageCount();
        for (int i = 0; i < count; i++) {
            if (PaintUtil.hasPaint(i)) {
                isHasChanged = true;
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
		
		// Single-page mode reports page changes here; continuous mode does so in drawPages2. The
		// listener must be set.
		if (mPageState == 0) {
            // 当页面发生变化时的回调
            if (mLastPageIndex != mCurrentPageIndex) {
                mOnPageChangeListener.onPageNumChanged();
                mLastPageIndex = mCurrentPageIndex;
            }
        }
		// A pinch in progress is previewed by scaling the canvas by mScale / mZoomLevel about the
		// pivot.
		if (!mScaleFlag) {
			if (mScale == 0) {
				canvas.scale(1f, 1f);
			} else {
				canvas.scale((float) mScale / mZoomLevel, (float) mScale / mZoomLevel, mCenterX, mCenterY);
			}
		} else {
            canvas.scale(1f, 1f);
		}
		// Ends a double-tap zoom once the scroller has run 400 ms. The target zoom in mTargetZoom
		// goes into mZoomLevel and the view is recentred. mAnimatedZoom, mTargetZoom and the
		// scroller are then cleared so this runs once. When both are non-zero, this branch wins
		// over the under-500 ms animation branch.
		if (mAnimatedZoom != 0 && mTargetZoom != 0 && mScroller!=null && mScroller.timePassed() >= 400 && !mIsScoll) {
			if (mDoubleTabState == 1) {
			} else if (mDoubleTabState == 2) {
				mZoomLevel = (int) mTargetZoom;
				mTop = (mWidth >= mHeight ? mHeight : getPageHeightScale(getCurrentPageNum())) / 2;
				mLeft = mWidth / 2;
				if (mPageState == 1) {
					mTop = mHeight / 2;
					float bmpTop = mTop;
					for (int i = 0; i < getCurrentPageNum(); i++) {
						bmpTop += getCurrentPageHeight(i) + getCurrentMarginY();
					}		
					mBmpTop = (int) bmpTop;				
				}
				mAnimatedZoom = 0;
				mTargetZoom = 0;
				mScroller = null;
			} else if (mDoubleTabState == 3) {
				mZoomLevel = (int) mTargetZoom;
				mLeft = (mWidth >= mHeight ? getCurrentPageWidth(getCurrentPageNum()) : mWidth) / 2;
				mTop = mHeight / 2;
				if (mPageState == 1) {
					float bmpTop = mTop;
					for (int i = 0; i < getCurrentPageNum(); i++) {
						bmpTop += getCurrentPageHeight(i) + getCurrentMarginY();
					}
					mBmpTop = (int) bmpTop;
				}
				mAnimatedZoom = 0;
				mTargetZoom = 0;
				mScroller = null;
			}
		} else if (mScroller != null && mScroller.timePassed() < 500 && !mIsScoll) {
			if (mDoubleTabState == 2) {
				// While animating, the canvas is scaled about the centre, e.g. mAnimatedZoom 2000
				// over mZoomLevel 1000 draws at 2x.
				canvas.scale(mAnimatedZoom / mZoomLevel, mAnimatedZoom / mZoomLevel, mCenterX, mCenterY);
			}
			if (mDoubleTabState == 3) {
				canvas.scale(mAnimatedZoom / mZoomLevel, mAnimatedZoom / mZoomLevel, mCenterX, mCenterY);
			}
		} else {
			canvas.scale(1f, 1f);
		}
		// Drops a vertical scroller once mBmpTop is within 20 pixels of its final Y.
		if (mScroller != null && mBmpTop >= mScroller.getFinalY() - 20 && mBmpTop <= mScroller.getFinalY() + 20 && mIsScoll) {
			mScroller = null;
			mIsScoll = false;
		}
		if (mPagesMode == PAGES_MODE_NOT_DESPLAY) {
			super.onDraw(canvas);
		} else {
			// The position is clamped before the offsets below are taken from it.
			this.keepImageInside();
			float scale = this.mScaling0 * (mZoomLevel * 0.001f);
			int left = mLeft - mWidth / 2;
			int top = mTop - mHeight / 2;
			
			// 画PDF 背景边框
        	mPDFBackgroundPaint.setColor(Color.DKGRAY);
            mPDFBackgroundPaint.setStrokeWidth(1.5f);
        	mPDFBackgroundPaint.setStyle(Paint.Style.STROKE);
        	drawPDFBackground(canvas);
        	// Cleared so drawImage records only this frame's images for changeOrder.
        	mImageKeyList.clear();
            // Images under the text are drawn before the page tiles.
            drawImage(canvas, -left, -top, scale, true, getCurrentPageNum());
            
            if (isDrawCacheBackGround) {
                if (!mCacheBackGroundBitmapIsDrawOnce) {
                    mCacheBackGroundDisLeft = mLeft;
                    mCacheBackGroundDisTop = mTop;
                    mCacheBackGroundBitmapIsDrawOnce = true;
                }
                drawCacheBackgroud(canvas, -left, -top, scale);
            } else {
                mCacheBackGroundBitmapIsDrawOnce = false;
            }
		
            // Continuous mode draws with drawPages2; a missing tile sets isLoadingImage.
            isLoadingImage = (1 == mPageState? !(drawPages2(canvas)) : !(drawPages(canvas)));
		
            float scale1 = this.mScaling0 * (mZoomLevel * 0.001f);
            drawImage(canvas, -(mLeft - mWidth / 2), -(mTop - mHeight / 2), scale1, false, getCurrentPageNum());
            // Hit-testing order is rebuilt from what was just drawn.
            changeOrder();
            for (Map.Entry<String, SelectInfo> entry : mHasSelectInfo.entrySet()) {
            	String key = entry.getKey();
            	 // Path frames are recomputed for the current position before being drawn; image
            	 // frames were already drawn by drawImage.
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
            // The path overlays below are clipped to the current page on screen.
            Rect clipRect = getEffectiveArea();
            canvas.clipRect(clipRect);
		


			if (mTouchMode == 1) {
			    // In touch mode 1 the path bitmap is rebuilt only when a path changed or the page,
			    // zoom, touch mode or page layout changed; otherwise the cached bitmap is only
			    // shifted.
			    if (mTouch || mChange || mLastPage != mCurrentPageIndex || mLastZoomLevel != (int) (mScaling0 * mZoomLevel) || mLastTouchMode != mTouchMode || mIsSetPageState) {
                    int w = (int) (mPageSizes[mCurrentPageIndex][0] * scale);
                    int h = (int) (mPageSizes[mCurrentPageIndex][1] * scale);

                    if (mPageState == 1) {
                        // In continuous mode the path bitmap is raised by one margin.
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
                // Right after leaving touch mode 1 the cached bitmap is drawn once more before
                // switching to live drawing.
                if (1 == mLastTouchMode) {
                    PaintUtil.drawTranslateBitmap(canvas, -left, -top);
                    mLastTouchMode = mTouchMode;
                } else if (isFocused()) {
                //五、画笔数据画圈边，层级上高于书签，位于最上面一层
                    mIsFocus = false; //进入签字工具后会执行若干次，置false，恢复位图
                    boolean isErase = (mTouchMode == 3); //用于判断是否进入擦除模式
                    PaintUtil.recycleBitmap();
                    // Paths are drawn again when asked to, while tiles are loading, when the clip
                    // equals the page area, or when the page, zoom or window focus changed.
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
                        // Without focus, a full-page path bitmap is built once and then only
                        // shifted.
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
		// In continuous mode the strokes of the pages below are turned into images again when the
		// page or zoom changed.
		if (mPageState == 1 && (mLastPageNum != getCurrentPageNum() || mLastScale != mZoomLevel)) {
            putMarkImage();
            mLastPageNum = getCurrentPageNum();
            mLastScale = mZoomLevel;
        }
		
	}
	@Override
    public void onImagesRendered(Map<PdfPage, Bitmap> pages, boolean isRenderingDone) {
        // Called with newly rendered tiles; redraws only when one of them belongs to the current
        // page (or, in continuous mode without a current page, to mLastPageNum) and lands in the
        // view or its render-ahead area. mIsDrawSign makes the paths redraw as well.
        Rect newRect = new Rect();

        int left = mLeft - mWidth / 2;
        int top = mTop - mHeight / 2;

        int nLeft = left;
        int nTop = top;

        float tmpLeft = getCurrentMarginX();
        float tmpTop = getCurrentMarginY();

        // Tile offsets are computed from the clamped view edges, matching where the page is drawn.
        if (1 == mPageState) {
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
                    boolean intersect = newRect.intersects(0, 0, mWidth, (int) (mHeight * renderAHead));
                    if (intersect) {
                        mIsDrawSign = true;
                        // postInvalidate may be called from any thread, unlike invalidate.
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
		// Records the view size and places the content once per state: a new document gets its
		// pending position, a restored view is refitted only when its layout changed, and after
		// that later layouts leave the position alone.
		super.onLayout(changed, l, t, r, b);
		mWidth = getWidth();
		mHeight = getHeight();
		
		switch (mSizeState) {
		case SIZE_STATE_OPEN_FILE:
			configPageSize(mPendingPageInfo, SCREEN_NORMAL_MODE);
			mPendingPageInfo = null;
			break;
		case SIZE_STATE_SAVE_INSTANCE:
			if (changed) {
				configPageSize(null, mScreenMode);
			}
			break;
		default:
			break;
		}
		
		mSizeState = SIZE_STATE_IGNORE;
		mIsDrawSign = true;
	}
	@Override
    public void onRenderingException(RenderingException exception) {
        Log.e("PagesView", "Rendering Exception. reason: " + exception.getMessage());
        // Once a document is open and a listener is set, it retries at the current position while
        // mRetryTime is below 0; otherwise it reports onFinishPDF and stops displaying.
        if (!mIsPDFClosed) {
            if (null != mExceptionListener) {
                if (mRetryTime < 0) {
                    PageInfo pageInfo = getCurrentPageInfo();
                    mExceptionListener.onRenderingRetry(pageInfo); // 重新加载
                    mRetryTime++;
                } else {
                    mExceptionListener.onFinishPDF();
                    mPagesMode = PAGES_MODE_NOT_DESPLAY;
                    postInvalidate();
                }
            }
        }
    }
	
	

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		// Restores position, zoom, modes and frame styles from SavedState; the paint values go to
		// mLastPaintBean* and are applied in configPageSize.
		if (!(state instanceof SavedState)) {
			super.onRestoreInstanceState(state);
			return;
		} else {
			SavedState ss = (SavedState) state;
			super.onRestoreInstanceState(ss.getSuperState());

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
			
			// The restored view no longer keeps shared resources, so a later clearPagesView clears
			// them.
			sIsSecondaryClearDisable = true;
			mIsKeepResource = false;
			// The page gap follows the restored page mode, matching setPageState.
			if (mPageState == 1) {
                mMarginY = 10;
            } else {
                mMarginY = 0;
            }
		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		// Saves with size state SAVE_INSTANCE so the restored view refits on its first changed
		// layout; mPaintBean must be set.
		Parcelable superState = super.onSaveInstanceState();
		SavedState ss = new SavedState(superState);

		ss.setZoomLevel(mZoomLevel);
		ss.setLeft(mLeft);
		ss.setTop(mTop);
		ss.setHeight(mHeight);
		ss.setWidth(mWidth);
		ss.setTouchMode(mTouchMode);
		ss.setPage(mCurrentPageIndex);
		ss.setPaintColor(mPaintBean.getPaintColor());
		ss.setPaintWidth(mPaintWidth);
		ss.setScreenMode(mScreenMode);
		ss.setSizeState(SIZE_STATE_SAVE_INSTANCE);
		ss.setBmpTop(mBmpTop);
		ss.setPageState(mPageState);
		
		ss.setmInfoRectWidth(mRectWidth);
        ss.setmInfoRectWidth1(mRectWidth1);
        ss.setmInfoRectColor(mRectColor);
        ss.setmInfoRectColor1(mRectColor1);
        ss.setmInfoRadis(mInfoCircleR);
        ss.setmTouchInfoKey(mTouchkey);
        ss.setmTouchInfoScale(mTouchScale);
		
		// Keeps the shared images and paths alive across the restart.
		mIsKeepResource = true;
		sIsSecondaryClearDisable = false;
		return ss;
	}

    /**
     * The pages manager manages an image representation of the loaded pdf.
     */
    /**
     * The x value in pixel of the view's size.
     */
    /**
     * The y value in pixel of the view's size.
     */
    /**
     * The x value in pixel for the top left corner of the view.
     */
    /**
     * The y value in pixel for the top left corner of the view.
     */
    /**
     * The scaling level for the view.
     */
    /**
     * The rotation of the view's content.
     */
    /**
     * The base scaling factor, combined with mZoomLevel.
     */
    /**
     * The page index of the current page.
     */
    /**
     * The paging mode; set to 1 while dragging.
     */
    /**
     * TouchMode for switching between Views and SignaturePad.<br/>
     * mTouchMode=1, Swipe; mTouchMode=2, SignaturePanel(For Display-Signature Elements);
     * mTouchMode=3, SignaturePanel(Only Display-Signature);
     */
    /**
     * The scroller of the view.
     */

    /**
     * If the variable is true, a drag starts locked to scrolling along the Y-axis.
     */
    /**
     * While the variable is true, a drag only scrolls along the Y-axis,
     * until unlocksVerticalLock releases the lock.
     */
    /**
     * The float value that stores temporarily the origin of the dragging movement.
     */
    /**
     * The float value that stores temporarily the origin of the dragging movement.
     */
    /**
     * The float value that stores temporarily the last point in the dragging movement.
     */
    /**
     * The float value that stores temporarily the last point in the dragging movement.
     */
    /**
     * The largest vertical distance from the down point in the current drag.
     */
    /**
     * When this variable is true and the touch mode is not 1, touch events only
     * notify the touch listener.
     */
    /**
     * The eraser is being switched to use.<br/>
     * true-in use, false-no use.
     */
    /**
     * The current drag mode.<br/>
     * mCurrentDragMode=1, single-finger drag;<br/>
     * mCurrentDragMode=2, pinch zoom;
     * mCurrentDragMode=3, after a pinch has ended.
     */
    /**
     * The eraser works to erease the Paths in this View.<br/>
     * true-to erease, false-no use)
     */
    /**
     * Paint used to draw the background for the pdf.
     */

    /**
     * judge if in Areas
     */
    /**
     * check the view is reloaded by change window focus
     */

    /**
     * Caches the image bitmaps by their keys
     */




    /**
     * Whether the cached background image has been drawn once
     */


    /**
     * Saves the image information displayed in the PDF view into the list
     **/
    /**
     * Draw filter used when rendering the images
     **/
    /**
     * Receives the touch callbacks of the view
     **/
    /**
     * Provides the snapshot in the current mode for the PDF
     **/
    /**
     * Loads an image bitmap into the cache when it is missing
     **/
    /**
     * When the image editing button is on, the field is true
     **/
    /**
     * When the PDF slides, the field is true
     **/
    /**
     * The distance between the two points when the fingers start to scale.
     **/
    /**
     * The current distance between the two points while scaling.
     **/
    /**
     * Whether the PDF has been edited
     **/

    /* (non-Javadoc)
    * @see android.view.View#onTouchEvent(android.view.MotionEvent)
    */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // focus redraw
        getFocus();
        //Whether the eraser is being switched to use
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // The eraser choice is fixed for the whole gesture at its first touch.
            mIsCapErease = mIsCapInUse;
        }

        // if the pdf is readonly
        if (mIsReadOnly) {
            // In read-only mode, modes other than 1 only announce the touch start to the listener
            // and consume the event.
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
                // The first stroke starting inside the page marks the document edited, unless the
                // eraser is on or no document is open.
                if (!mIsCapErease) {
                    if (!mIsPDFClosed) {
                        Rect rect = getEffectiveArea();
                        if (rect.left < event.getX() && rect.right > event.getX()
                                && rect.top < event.getY() && rect.bottom > event.getY())
                            mHasEdited = true;
                    }
                }
            }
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
                // ACTION_UP falls through into ACTION_CANCEL, so onTouchEnd always follows
                // onTouchUp.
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
            // Touch mode 3 always passes true for erasing.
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
                    mLockedVertically = mVerticalScrollLock;
                    mMaxExcursionY = 0;
                    // A touch stops any running vertical scroll.
                    if (mIsScoll) {
                        mIsScoll = false;
                        mScroller = null;
                    }
                    if (mOnTouchListener != null) {
                        mOnTouchListener.onTouchStart(mTouchMode);
                        mOnTouchListener.onTouchDown(event);
                    }
                    // Decides which selected object, if any, this touch grabs.
                    isInArea();
                    mCurrentDragMode = DRAG;// when the DownTouchEevnt occurs,the mCurrentDragMode is setted by 1

                    break;
                case MotionEvent.ACTION_POINTER_DOWN:// a second finger goes down: start scaling
                    mCurrentDragMode = ZOOM;
                    mOldDistance = (float) Math.sqrt((event.getX(0) - event.getX(1)) * (event.getX(0) - event.getX(1))
                            + (event.getY(0) - event.getY(1)) * (event.getY(0) - event.getY(1)));
                    startScale();
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    // Cache a snapshot of the view
                    setDrawingCacheEnabled(true);
                    buildDrawingCache();
                    if (mCacheBackGroundBitmap != null) {
                        mCacheBackGroundBitmap.recycle();
                        mCacheBackGroundBitmap = null;
                        System.gc();
                    }
                    mCacheBackGroundBitmap = Bitmap.createBitmap(getDrawingCache());
                    setDrawingCacheEnabled(false);

                    isDrawCacheBackGround = true;
                    mCacheBackGroundBitmapIsDrawOnce = false;

                    // The pinch is committed only if the finger distance changed by more than 20
                    // pixels; mode 3 then ignores moves until the next ACTION_DOWN, and the case
                    // falls through into the up and cancel handling.
                    if (mNewDistance - mOldDistance > 20 && mCurrentDragMode == ZOOM || mNewDistance - mOldDistance < -20 && mCurrentDragMode == ZOOM) {
                        stopScale();
                    }
                    mCurrentDragMode = 3;
                    mInPDF = false;
                case MotionEvent.ACTION_UP:
                    if (mOnTouchListener != null)
                        mOnTouchListener.onTouchUp(event);
                case MotionEvent.ACTION_CANCEL:
                    if (mOnTouchListener != null)
                        mOnTouchListener.onTouchEnd();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mCurrentDragMode == DRAG) {// when doubble-finger  touch the bitmap can't move
                        // only sing-finger performent mouse-moveEvents
                        if (mOnTouchListener != null)
                            mOnTouchListener.onTouchMove(event);
                        // When the picture is in editing state
                        if (mIsOpenImageEdit) {
                            // While editing images, a drag goes only to the listener and does not
                            // scroll.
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

                        mPagesMode = PAGES_MODE_NORMAL;
                        // The scroll is the negative of the finger movement, so the content
                        // follows the finger.
                        doScroll((int) -distanceX, (int) -distanceY);

                        float excursionY = Math.abs(event.getY() - mDownY);
                        if (excursionY > mMaxExcursionY) {
                            mMaxExcursionY = excursionY;
                        }

                        mLastX = event.getX();
                        mLastY = event.getY();
                    } else if (mCurrentDragMode == ZOOM) {
                        if (event.getPointerCount() == 2) {
                            mNewDistance = (float) Math.sqrt((event.getX(0) - event.getX(1)) * (event.getX(0) - event.getX(1))
                                    + (event.getY(0) - event.getY(1)) * (event.getY(0) - event.getY(1)));
                            // Past a 20 pixel dead zone each pixel of spread changes the zoom by 5
                            // per mille; 60 pixels wider at zoom 1000 asks for 1000 + (60 - 20) *
                            // 5 = 1200.
                            if (mNewDistance - mOldDistance > 20) {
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
        // Adds or replaces an image by key. The bitmap is filtered, stored in mLru, and its
        // rectangle saved in page units; adjust also moves the view to the image's top-left corner
        // on its page.
        int isNeedAdd = 1;// Whether the bitmap should be added to list
        // Judge the success of incoming parameters
        if (imagePage >= 0 && imagePage < getPageCount()) {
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
        // Pure white becomes transparent; if a pure red pixel is found in the bottom-right
        // quarter, pure black is cleared too.
        Bitmap imageBitmapTemp = changeImageRGB(imageBitmap, "FFFFFF", "0");
        boolean isBreak = false;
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
        // A pixel equal to 0xfffe0000 in the bottom-right quarter makes the whole image 70 percent
        // opaque.
        for (int i = height / 2; i < height; i++) {
            for (int j = width / 2; j < width; j++) {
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
            // An existing key keeps its list entry and drawing order; only its bitmap, page,
            // rectangle, layer and colour filter change.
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
            if (rgb != null && !"".equals(rgb)) {
                imageBitmapTemp = changeImageRGB(imageBitmapTemp, rgb, rgbRange);
                imgInfo.mRgb = rgb;
                imgInfo.mRgbRange = rgbRange;
            }
            imgInfo.mImageKey = imageKey;
            imgInfo.mImagePage = imagePage;
            imgInfo.mScale = mZoomLevel * 0.001f * mScaling0;
            imgInfo.mImageIsUnderText = isUnderText;
            // A new image goes to the end of the list and is therefore drawn over earlier images
            // of its layer.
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
        // Caches the bitmap for every entry with the key, applying its colour filter only when
        // both the colour and the range are set.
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
        // pageIndex -1 means the current page; a non-empty pathColor is used as the key and mKey
        // otherwise.
        if (pathColor != null && !"".equals(pathColor) && pageIndex > -2 && pageIndex < mPagesManager.getPageCount()) {
            PaintUtil.putPath(
                    pathColor,
                    mPathInfoList,
                    pageIndex == -1 ? mCurrentPageIndex : pageIndex);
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
        // Replaces the key's paths with those loaded from page tempIndex onto the current page.
        if (mDrawData != null && !"".equals(mDrawData)) {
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
        // pageIndex -1 removes the paths of every page; out of range values do nothing.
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
        // Encodes the bitmap as PNG in memory and writes the bytes to a .png file under a fixed
        // directory prefix; failures are logged, not thrown.
        String path = "./mnt/sdcard/" + newPathName + ".png";
        File jpegFile = new File(path);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        byte[] data = bytes.toByteArray();
        FileOutputStream fileOutput = null;
        try {
            jpegFile.createNewFile();
            fileOutput = new FileOutputStream(jpegFile);
            fileOutput.write(data);
            fileOutput.close();
            bytes.close();
        } catch (FileNotFoundException e) {
            Log.e("PagesView", "Faild to get photo. File is not found.", e);
        } catch (IOException e) {
            Log.e("PagesView", "Faild to get photo.", e);
        } finally {
            if (fileOutput != null) {
                try {
                    fileOutput.close();
                } catch (IOException e) {
                    Log.e("PagesView", "Faild to close photo file.", e);
                }
            }
        }
    }

    @Override
    public int savePdfImage(String pathName, int pageIndex) {
        // Writes one page, with its images and strokes, to an image file; returns 0 on success and
        // 1 on failure. The whole path is lower-cased, which changes the file name as well.
        if (pathName != null) {
            pathName = pathName.toLowerCase();
        }
        boolean isError = true;// false once rendering or saving has failed
        // Judging the correctness of incoming parameters
        if (pageIndex >= 0 && pageIndex < getPageCount() && pathName != null && !"".equals(pathName)) {
        } else {
            Log.e("savePDF", "页数不再有效范围或图片路径为空");
            return 1;
        }
        Bitmap desPicPre = Bitmap.createBitmap(getPageWidth(pageIndex), getPageHeight(pageIndex), Bitmap.Config.ARGB_8888);
        Bitmap suspendPicture = Bitmap.createBitmap(getPageWidth(pageIndex), getPageHeight(pageIndex), Bitmap.Config.ARGB_8888);
        // The page is rendered at zoom 1000 with its unscaled size.
        PdfPage page = new PdfPage(pageIndex, 1000, 0, 0, mRotation, getPageWidth(pageIndex), getPageHeight(pageIndex));
        try {
            suspendPicture = mPagesManager.getBitmap(page);
        } catch (RenderingException e) {
            Log.e("Exception1", e.getMessage() + "");
            isError = false;
        }


        Rect rect = new Rect(0, 0, getPageWidth(pageIndex), getPageHeight(pageIndex));
        Canvas canvas = new Canvas(desPicPre);
        canvas.setDrawFilter(mImageFilter);
        // The background uses mPDFBackgroundPaint as last set, a white fill before any onDraw and
        // a grey outline after.
        canvas.drawRect(rect, mPDFBackgroundPaint);


        // Paint the background picture
        for (int i = 0; i < sImageInfoList.size(); i++) {
            // paint the curent page
            if (sImageInfoList.get(i).mImagePage == pageIndex) {
                if (sImageInfoList.get(i).mImageIsUnderText) {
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
        if (getMarkInfo(pageIndex, true) != null) {
            canvas.drawBitmap(getMarkInfo(pageIndex, true).mMark, getMarkInfo(pageIndex, true).mPosition.left, getMarkInfo(pageIndex, true).mPosition.top, null);
        }

        // A .jpg extension selects JPEG and any other extension PNG, both at quality 100.
        String lastStr = pathName.substring(pathName.lastIndexOf(".") + 1);
        FileOutputStream out = null;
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
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.e("Exception", e.getMessage() + "");
                }
            }
        }
        if (isError) {
            return 0;
        } else {
            return 1;
        }
    }


    /**
     * Stamps every page's images and strokes into the PDF and returns the count of stroke block
     * columns written, or -1 without a stamper.
     */
    public int saveSigns(PdfStamper stp) throws DocumentException, IOException {
        if (stp == null) return -1;
        PdfReader reader = stp.getReader();
        int signedPageCount = 0;
        int pageCount = this.getPageCount(); 
        for ( int pageIndex =0; pageIndex < pageCount; pageIndex++ ) {
            boolean isHasImg =false;
            if (PagesView.sImageInfoList != null) {
                for (int i = 0; i < PagesView.sImageInfoList.size(); i++) {
                    if (PagesView.sImageInfoList.get(i).mImagePage == pageIndex) {
                        isHasImg = true;
                        break;
                    }
                }
            }
            // Pages with images get both layers stamped, under and over the content.
            if (isHasImg) {//有插入图片，保存插入的图片
                this.saveImage(pageIndex, stp, true);
                this.saveImage(pageIndex, stp, false);//保存对象至PDF
            }

            if (!PaintUtil.hasPaint(pageIndex) ) 
                continue;   

            int pageWidth = this.mPageSizes[pageIndex][0];
            int pageHeight = this.mPageSizes[pageIndex][1];

            int offsetX = 0;//x轴向内边距
            int offsetY = 0;//y轴向内边距
            try {  
                // The offsets centre the view's page size inside the PDF's page size; if reading
                // the size fails they stay 0.
                Rectangle pageSize = reader.getPageSize(pageIndex+1);
                offsetX = (int) (pageSize.getWidth() - pageWidth)/2;        
                offsetY = (int) (pageSize.getHeight() - pageHeight)/2;
            } catch (Exception ex) {
                Log.e("PagesView", "Failure for getting size from PdfReader.", ex);
            }

            // 按最大1024像素将签批图切分为多块
            int numWidthSplit = 1;
            int sigleBmpWidth = pageWidth;
            // Strokes are cut into blocks of at most 1024 pixels; a width of 2500 gives three
            // blocks, 834, 834 and 832 wide.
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
                // The last block takes what is left of the page.
                int splitBmpWidth = ((j + 1)*sigleBmpWidth < pageWidth) ?
                        sigleBmpWidth :
                        (pageWidth - j*sigleBmpWidth); 
                for (int i = 0; i < numHeightSplit; i++) {
                    int splitBmpHeigh = ((i + 1)*sigleBmpHeight < pageHeight) ?
                            sigleBmpHeight:
                            (pageHeight - i*sigleBmpHeight);                 
                    //签批图合成Bitmap，并放入PDF中保存
                    Bitmap pageBitmap = Bitmap.createBitmap(splitBmpWidth,splitBmpHeigh,Bitmap.Config.ARGB_4444);
                    Canvas canvas = new Canvas(pageBitmap);
                    canvas.save();
                    int originX = j*sigleBmpWidth;
                    int originY = i*sigleBmpHeight;
                    //将签批点及结果画于坐标（originX,originY）处
                    PaintUtil.drawPaint(this, canvas, pageIndex, originX,originY, 1.0f);
                    canvas.restore();
                    ByteArrayOutputStream output =  new ByteArrayOutputStream();
                    pageBitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
                    Image img;
                    img = Image.getInstance(output.toByteArray());
                    // PDF coordinates start at the bottom left, so the block's top is flipped into
                    // a bottom position, not below 0.
                    int showY = pageHeight - originY - splitBmpHeigh;
                    showY = showY < 0 ? 0 : showY;
                    img.setAbsolutePosition(originX + offsetX,  showY + offsetY);
                    stp.getOverContent(pageIndex+1).addImage(img);  
                    output.close();  
                    pageBitmap.recycle();
                }
                ++signedPageCount;
            }
        }
        return signedPageCount;
    }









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
        // Steps to the next hit, moving on through later pages when this page has none left;
        // isLoop wraps from the last page to the first. Returns false when nothing further is
        // found; the view scrolls to the first marker of the hit.
        if (this.mPagesManager == null) return false;
        if (TextUtils.isEmpty(keyWord)) return false;
        // A new keyword starts over on the page shown now.
        if (!TextUtils.equals(mCurrentKeyWord, keyWord)) {
            clearSearchResult();
            mCurrentKeyWord = keyWord;
        }

        boolean result = true;
        boolean searchStop = false;//本页结果中还有下一项
        boolean reachEnd = false;//本页结果已到最后一项
        if (mFindResultList != null) {
            mCurrentSearchIndex++ ;
            if (mCurrentSearchIndex < mFindResultList.size() ) {
                searchStop = true;
            } else {
                mCurrentSearchIndex = mFindResultList.size() - 1;
                reachEnd = true;
            }
        }

        // A first search starts on the current page; a later one returns to the search page if the
        // user moved away.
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
            if (mFindResultList== null || reachEnd) {
                int count = this.mPagesManager.getPageCount();
                int pageIndex = mCurrentSearchPage;
                // With isLoop the page number wraps by modulo, and after a full circle the search
                // page is tried again; without it, reaching the page count stops with false.
                for (int i = 1; i <= count; i++) {
                    pageIndex = this.mCurrentSearchPage + i;
                    if (isLoop) {
                        pageIndex = pageIndex % count;
                    } else if (pageIndex == count) {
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
            Rect bounds = mFindResultList.get(mCurrentSearchIndex).markers.get(0);
            fitViewPortToRect(bounds);
        }

        clearInfoRect();
        invalidate();
        return result;
    }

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
                        // Java's remainder keeps the sign, so a negative page number is brought
                        // into range by adding the count: page 0 minus 1 with 5 pages gives 4.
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
     * Rebuilds the selection entry of a path from its bounds at the current position; it does
     * nothing unless flag is set and markIndex is a valid path index. Called on every draw, it
     * keeps path frames following scroll and zoom.
     */
    public void setMarkSelState(String key, int markIndex, int mode, boolean flag) {
        if (markIndex < PaintUtil.mPathInfoList.size()
                && flag) {
            int left = (int)(PaintUtil.mPathInfoList.get(markIndex).mMinX*mZoomLevel *0.001f/1000f 
                    - mLeft + mWidth/2);
            int top = (int)(PaintUtil.mPathInfoList.get(markIndex).mMinY*mZoomLevel *0.001f/1000f 
                    - mTop + mHeight/2);
            int right = (int)(PaintUtil.mPathInfoList.get(markIndex).mMaxX*mZoomLevel *0.001f/1000f 
                    - mLeft + mWidth/2);
            int bottom = (int)(PaintUtil.mPathInfoList.get(markIndex).mMaxY*mZoomLevel *0.001f/1000f 
                    - mTop + mHeight/2);
            mInfoRectSpe = PaintUtil.mPathInfoList.get(markIndex).mPathWidth.size() > 0 &&
                    PaintUtil.mPathInfoList.get(markIndex).mPathWidth.get(0).size() > 3 ?
                            (int)(PaintUtil.mPathInfoList.get(markIndex).mPathWidth.get(0).get(1).floatValue()
                                    /mZoomLevel *10 + 10) : INFORECTSPE;
            mTouchDownRect = new Rect(left - mInfoRectSpe, top - mInfoRectSpe, 
                    right + mInfoRectSpe, bottom + mInfoRectSpe);

            SelectInfo selectInfo = new SelectInfo();   
            selectInfo.mMarkIndex = markIndex;
            selectInfo.mIsMark = true;
            selectInfo.mMode = mode;
            selectInfo.mPage = PaintUtil.mPathInfoList.get(markIndex).mPathPage;
            selectInfo.mRect = new Rect(mTouchDownRect.left, mTouchDownRect.top, 
                    mTouchDownRect.right, mTouchDownRect.bottom);
            // In continuous mode the frame moves down by one margin, as the paths are drawn there.
            if (mPageState == 1) {
                selectInfo.mRect.top += getCurrentMarginY();
                selectInfo.mRect.bottom += getCurrentMarginY();
            }
            mHasSelectInfo.put(key, selectInfo);
        }
    }

    @Override
    public void setMaxZoom(int zoom) {
        // Only later clamps use the new maximum; the current zoom is not changed.
        this.mMaxZoom = zoom;
    }

    @Override
    public void setOnClickObjectListener(OnClickObjectListener listener) {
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
        this.mPagesMode = pageDisplay ? PAGES_MODE_NORMAL : PAGES_MODE_NOT_DESPLAY;
    }

    /**Notify the PagesView that this will use a single page or continuous pages
     * @param pageState 1为连续显示，否则单页显示
     */
    @Override
    public void setPageState(int pageState) {
        // Switches between continuous and single-page display, only after pages are known and only
        // in touch mode 1.
        if (mPageSizes == null) return;
        if (mTouchMode != 1) return;

        int newTop = 0;
        if (pageState == 1) {//当前设置为连续显示
            mPageState = 1;
            mIsSetPageState = true;
            mTouchMode = 1;
            mMarginY = 10;
            float totalHeight = 0;
            for (int i = 0; i < this.getCurrentPageNum(); i++)
                totalHeight += this.getCurrentPageHeight(i) + this.getCurrentMarginY();
            totalHeight += mHeight/2;
            // The first mBmpTop sum includes half the view, and the second sum is the same one, so
            // newTop comes out as half the view height and the page top lands at the view top.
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
            // Single-page mode puts the page bottom at the view bottom; adjustCenter then centres
            // a page that fits.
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

        // manager must not be null, as it is used before the check below. Page sizes are read once
        // here; the largest width and height and the summed sizes are recomputed from them.
        mPagesManager = manager;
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
            this.mPagesManager.setOnImageRenderedListener(this);
        }
        mIsPDFClosed = false;
        this.mPendingPageInfo = info;
        // The layout this requests applies the pending position in onLayout.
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
        mPaintBean.setPaintColor(color);
    }

    @Override
    public void setPaintBeanWidth(int paintWidth) {
        // Widths outside 1 to 25 are ignored; the pen gets (width - 1) times zoom / 10 pixels, so
        // width 3 at zoom 1000 becomes 200 and width 1 becomes 0.
        if (paintWidth <= 25 && paintWidth > 0) {
            mPaintWidth = paintWidth;
            float scale = mZoomLevel/(float)10;
            paintWidth = (int)((paintWidth-1)*scale);
            mPaintBean.setPaintWidth(paintWidth);
        }
    }

    @Override
    public void setPathInfoColor(String key, int color) { 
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
        // The stored width is width times zoom / 10, so 3 at zoom 1000 becomes 300; widths outside
        // 1 to 25 are ignored.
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

    @Override
    public void setPathSelKey(String key) {
        // An empty key leaves the previous default key in place.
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


    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    
    // 印章随笔宽度
    
    // 选中框画笔
    
    // 选中的线宽
    
    // 选中颜色
    
    
    
    
    
    
    
    
    
    
    
	@Override
	public void setSelState(String key, int state) {

		// Sets the selection mode of an image or path on the current page, only in touch mode 1: 0
		// removes it, 1 to 3 select it, and values above 3 or below 0 are ignored. Images are
		// looked up first and paths only when no image matched.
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
					
					Rect tempRect = translateImageRect(mScaling0 * (mZoomLevel * 0.001f), info.mImageRect);
					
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

						// An existing image entry only gets its new mode; its stored rectangle
						// stays until drawImage refreshes it.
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
				
				if (!flag) {
					for (int pathIndex = 0; pathIndex < PaintUtil.mPathInfoList.size(); pathIndex++) {
						if (key.equals(PaintUtil.mPathInfoList.get(pathIndex).mPathKey) && mCurrentPageIndex == PaintUtil.mPathInfoList.get(pathIndex).mPathPage) {
							int left = (int) (PaintUtil.mPathInfoList.get(pathIndex).mMinX * ((float)mZoomLevel) * 0.001f / 1000F - mLeft + mWidth / 2);
							int top = (int) (PaintUtil.mPathInfoList.get(pathIndex).mMinY * ((float)mZoomLevel) * 0.001f / 1000F - mTop + mHeight / 2);
							
							int right = (int) (PaintUtil.mPathInfoList.get(pathIndex).mMaxX * ((float)mZoomLevel) * 0.001f / 1000F - mLeft + mWidth / 2);
							int bottom = (int) (PaintUtil.mPathInfoList.get(pathIndex).mMaxY * ((float)mZoomLevel) * 0.001f / 1000F - mTop + mHeight / 2);
							
							if (PaintUtil.mPathInfoList.get(pathIndex).mPathWidth.get(0).size() > 3) {
								mInfoRectSpe = (int) (PaintUtil.mPathInfoList.get(pathIndex).mPathWidth.get(0).get(1).floatValue() / ((float)mZoomLevel) * 10 + 10);
							} else {
								mInfoRectSpe = INFORECTSPE;
							}
							
							mTouchDownRect = new Rect(left - mInfoRectSpe, top - mInfoRectSpe, right + mInfoRectSpe, bottom + mInfoRectSpe);
							
							// && binds tighter than ||, so mode 2 always grabs the path and mode 3
							// only in single-page mode.
							if (state == 2 || state == 3 && mPageState == 0) {
								mTouch = true;
								mTouchkey = PaintUtil.mPathInfoList.get(pathIndex).mPathKey;
								mKeyIndex = pathIndex;
								mPathLength = (int) ((right - left) / PaintUtil.mPathInfoList.get(pathIndex).mScaleX);
								mPathHeight = (int) ((bottom - top) / PaintUtil.mPathInfoList.get(pathIndex).mScaleY);
								scaleX = PaintUtil.mPathInfoList.get(pathIndex).mScaleX;
								scaleY = PaintUtil.mPathInfoList.get(pathIndex).mScaleY;
							}
							
							SelectInfo info = new SelectInfo();
							
							info.mMarkIndex = pathIndex;
							info.mIsMark = true;
							info.mMode = state;
							info.mPage = PaintUtil.mPathInfoList.get(pathIndex).mPathPage;
							info.mRect = new Rect(mTouchDownRect.left, mTouchDownRect.top, mTouchDownRect.right, mTouchDownRect.bottom);
							
							// A path selection always replaces its entry, frame included.
							mHasSelectInfo.put(key, info);
							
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
		// Touch mode 1 scrolls, 2 draws and 3 erases; 3 is accepted only when the last mode drawn
		// was not 1, and any other value throws IllegalArgumentException.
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
	
	/**
	 * Locking sets the high bit; unlocking masks with 0x7f, which clears it and keeps the display
	 * mode.
	 */
	public void setViewLocked(boolean set) {
		if (set) {
			mPagesMode |= PAGES_MODE_LOCKED;
		} else {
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
        // Does nothing for an invalid page or the page already shown.
        if (0 <= pageIndex && pageIndex < getPageCount() && pageIndex != getCurrentPageNum()) {
        	
        	// needFlash centres the new page horizontally and sets the vertical centre from the
        	// height of the page shown so far; continuous mode puts the page top at the view top
        	// instead.
        	if (needFlash) {
        		int width = mWidth;
	        	if (mPageSizes != null && pageIndex >= 0 && mPageSizes.length > pageIndex
	                    && getCurrentPageWidth(pageIndex) < mWidth) {
	                width = getCurrentPageWidth(pageIndex);
	              
	            }
	            
	            mLeft = width / 2;
	        		
	            mTop = (mHeight < getPageHeightScale(getCurrentPageNum()) ? mHeight : getPageHeightScale(getCurrentPageNum())) / 2;
        	}
        	
        	if (mPageState == 1) {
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
		if (percentageScale > 0) {
            zoomUp();
        } else if (percentageScale < 0) {
        	zoomDown();
        }
		getFocus();
    }

	public int zoomDown() {
		// Steps the zoom down to the previous multiple of 200, treating a scale within 5 of a
		// multiple as on it: 1000 goes to 800 and 1050 to 1000. When the result would fall below
		// MIN_ZOOM nothing is zoomed and the method returns the step it stayed on.
		int scale = (int) (mZoomLevel * mScaling0);
		int left = 0;
		int right = 0;
        
        if (scale == 0) {
            return 0;
        }
        
        left = scale / 200;
        right = (scale - 5 - 1) / 200 >= left ? left + 1 : left;
        scale = right * 200 - 200;

        if (scale >= MIN_ZOOM) {
        	zoomToAbsoluteScale(scale);
        } else {
        	scale = right * 200;
        }
        
        adjustCenter();
        
        return scale;
    }

	@Override
	public void zoomToAbsoluteScale(int percentageScale) {
		
        // Zooms to a per mille value clamped to MIN_ZOOM..mMaxZoom. mLeft scales about the page
        // origin, keeping the page point under the horizontal centre, while the vertical position
        // scales about the view's top edge, keeping the point there fixed.
        int left = 0;
        int top = 0;
        float ratio = 0f;
        
        if (percentageScale > mMaxZoom) {
        	percentageScale = mMaxZoom;
        }
        
        if (percentageScale < MIN_ZOOM) {
        	percentageScale = MIN_ZOOM;
        }
        
        if (percentageScale > 0 && mZoomLevel * mScaling0 > 0) {
            // Both values are turned into a ratio. At zoom 1000, mScaling0 1.0 and target 1200,
            // ratio is 1.2 and mZoomLevel becomes 1200.
            ratio = (float) percentageScale / (mZoomLevel * mScaling0);
            mZoomLevel = (int) (mZoomLevel * ratio);
            left = (int) (mLeft * ratio);
            mLeft = left;
            top = mTop - mHeight / 2;
            top = (int) (ratio * top + mHeight / 2);
            mTop = top;
            
            Log.d("PagesView", "zoom level changed to " + mZoomLevel);

            mIsRenderingComplete = false;
            adjustCenter();
            clearInfoRect();
            invalidate();
        }
		
		// The pen width is rescaled even when the zoom did not change.
		setPaintBeanWidth(mPaintWidth);
    }
    
    /**
     * Steps the zoom up to the next multiple of 200, treating a scale within 5 below a multiple as
     * on it: 1000 and 1100 go to 1200, 1196 goes to 1400. Beyond mMaxZoom nothing is zoomed.
     */
    public int zoomUp() {
    	int scale = (int) (mZoomLevel * mScaling0);
		int left = 0;
		int right = 0;
        
        if (scale == 0) {
            return 0;
        }

        left = scale / 200;
        right = (scale + 5) / 200 > left ? left + 1 : left;

        scale = right * 200 + 200;
        
        if (scale <= mMaxZoom) {
        	zoomToAbsoluteScale(scale);
        } else {
        	scale = right * 200;
        }
        
        adjustCenter();
        
        return scale;
    }

    /** Where the view stood on a page: the page, the view centre in the page and the zoom (per mille). */
    public static class PageInfo {
        final int page;
        final int left;
        final int top;
        /**
         * Effective scale, mScaling0 * mZoomLevel, in per mille.
         */
        final int scale;
        final int touchMode;

        PageInfo(int page, int left, int top, int scale, int touchMode) {
            this.page = page;
            this.left = left;
            this.top = top;
            this.scale = scale;
            this.touchMode = touchMode;
        }
    }

    /** Told when the pages can't be rendered: to load the document again at a place, or that it can't be shown. */
    public interface OnRenderingExceptionListener {
        void onRenderingException(int what);

        void onRenderingRetry(PageInfo pageInfo);

        void onFinishPDF();
    }

    /** The view's place, zoom, modes and selection styles kept over a restart of its screen. */
    static class SavedState extends BaseSavedState {
        private int zoomLevel, left, top, height, width, touchMode, page, paintColor, paintWidth, screenMode,
                sizeState, bmpTop, pageState, infoRectWidth, infoRectWidth1, infoRectColor, infoRectColor1, infoRadis,
                touchInfoScale;
        private String touchInfoKey;

        SavedState(Parcelable superState) {
            super(superState);
        }

        /**
         * Reads the values in exactly the order writeToParcel writes them, so the two must be
         * changed together.
         */
        private SavedState(Parcel in) {
            super(in);
            int[] values = in.createIntArray();
            zoomLevel = values[0]; left = values[1]; top = values[2]; height = values[3]; width = values[4];
            touchMode = values[5]; page = values[6]; paintColor = values[7]; paintWidth = values[8];
            screenMode = values[9]; sizeState = values[10]; bmpTop = values[11]; pageState = values[12];
            infoRectWidth = values[13]; infoRectWidth1 = values[14]; infoRectColor = values[15];
            infoRectColor1 = values[16]; infoRadis = values[17]; touchInfoScale = values[18];
            touchInfoKey = in.readString();
        }

        @Override
        public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeIntArray(new int[] { zoomLevel, left, top, height, width, touchMode, page, paintColor,
                    paintWidth, screenMode, sizeState, bmpTop, pageState, infoRectWidth, infoRectWidth1,
                    infoRectColor, infoRectColor1, infoRadis, touchInfoScale });
            out.writeString(touchInfoKey);
        }

        /**
         * Required by Parcelable so the system can rebuild the state from a Parcel.
         */
        public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };

        int getZoomLevel() { return zoomLevel; }
        void setZoomLevel(int zoomLevel) { this.zoomLevel = zoomLevel; }
        int getLeft() { return left; }
        void setLeft(int left) { this.left = left; }
        int getTop() { return top; }
        void setTop(int top) { this.top = top; }
        void setHeight(int height) { this.height = height; }
        void setWidth(int width) { this.width = width; }
        int getTouchMode() { return touchMode; }
        void setTouchMode(int touchMode) { this.touchMode = touchMode; }
        int getPage() { return page; }
        void setPage(int page) { this.page = page; }
        int getPaintColor() { return paintColor; }
        void setPaintColor(int paintColor) { this.paintColor = paintColor; }
        int getPaintWidth() { return paintWidth; }
        void setPaintWidth(int paintWidth) { this.paintWidth = paintWidth; }
        int getScreenMode() { return screenMode; }
        void setScreenMode(int screenMode) { this.screenMode = screenMode; }
        int getSizeState() { return sizeState; }
        void setSizeState(int sizeState) { this.sizeState = sizeState; }
        int getBmpTop() { return bmpTop; }
        void setBmpTop(int bmpTop) { this.bmpTop = bmpTop; }
        int getPageState() { return pageState; }
        void setPageState(int pageState) { this.pageState = pageState; }
        int getmInfoRectWidth() { return infoRectWidth; }
        void setmInfoRectWidth(int width) { this.infoRectWidth = width; }
        int getmInfoRectWidth1() { return infoRectWidth1; }
        void setmInfoRectWidth1(int width) { this.infoRectWidth1 = width; }
        int getmInfoRectColor() { return infoRectColor; }
        void setmInfoRectColor(int color) { this.infoRectColor = color; }
        int getmInfoRectColor1() { return infoRectColor1; }
        void setmInfoRectColor1(int color) { this.infoRectColor1 = color; }
        int getmInfoRadis() { return infoRadis; }
        void setmInfoRadis(int radius) { this.infoRadis = radius; }
        String getmTouchInfoKey() { return touchInfoKey; }
        void setmTouchInfoKey(String key) { this.touchInfoKey = key; }
        int getmTouchInfoScale() { return touchInfoScale; }
        void setmTouchInfoScale(int scale) { this.touchInfoScale = scale; }
    }
}
