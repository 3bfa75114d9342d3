/*
 * Keeps the handwriting state for a multi-page view in static fields, turns touch input into
 * strokes, redraws those strokes, and edits groups of strokes stored under a string key.
 * mStrokeInfo holds one StrokeInfo per page index, and expansionPathArrayIfNeed grows it on
 * demand. dispatchTouchEvent writes dirtyRect, mIsTouchUp and the eraser rectangles; dispatchDraw
 * reads them and then clears dirtyRect, so each touch call comes before the draw it invalidates.
 * mPathInfoList stores groups of path indices under a key: putPath, setStroke and setStrokeInfo
 * append paths to a page and register the group, while the setPathInfo methods, move and
 * deletePath rewrite both the group's point lists and the packed long values in the page's
 * mSumStroke rows. init must run before any drawing because mPaint and mEreasePaint are created
 * there.
 */
package com.neusoft.android.sign.paintutil;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.neusoft.android.pdf.data.PathInfo;
import com.neusoft.android.sign.painttoolbar.PaintBean;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.OptionalDataException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * <li>功能描述：</li> 画笔工具类
 * 
 */
public class PaintUtil {
	/**
	 * TAG.
	 */
	private static final String TAG = "PaintUtil";
	/** 每一页的笔迹对象. */
	public static StrokeInfo[] mStrokeInfo;
	/** 手指是否离开屏幕. */
	private static boolean mIsTouchUp = false;
	/** mCurX. */
	private static int mCurX;
	/** mCurY. */
	private static int mCurY;
	/** mCanvas. */
	private static Canvas mCanvas;
	/** mBitmap. */
	private static Bitmap mBitmap;
	/** mPaint. */
	private static Paint mPaint;
	/** mEreasePaint. */
	private static Paint mEreasePaint;
	/** 橡皮擦矩形. */
	private static Rect ereaseRect = new Rect();
	/** 上一次的橡皮擦的矩形. */
	private static Rect lastEreaseRect = new Rect();
	/** 脏块. */
	public static Rect dirtyRect = new Rect();
	/** isEreasing. */
	private static boolean isEreasing = false;

	/** isDrawing. */
	private static boolean isDrawing = false;
	/** 数组扩容增量. */
	static final int PATH_ARRAY_CAPACITY_INCREMENT = 10;
	/** 最大宽度. */
	public static final int MAX_WIDTH = 7000;
	/** 最小宽度. */
	public static final float MIN_WIDTH = 0.2f;
	/** 文件名. */
	public static final String TITLE = "attachment";
	/** 文件格式. */
	public static final String FILE_TYPE = ".png";
	/** 笔迹对象的list. */
	public static ArrayList<PathInfo> mPathInfoList;

	/**
	 * 计算法线向量.
	 * 
	 * @param a
	 *            第一个向量
	 * @param b
	 *            第二个向量
	 * @param width
	 *            法线长度
	 * @param nv
	 *            存放法线向量的数组
	 */
	private static void calcNormal(float[] a, float[] b, float width, float[] nv) {
		// The cross product a × b is perpendicular to both inputs; for example a=(1,0,0) and
		// b=(0,1,0) give (0,0,1), which becomes (0,0,width) after the two steps below.
		nv[0] = a[1] * b[2] - b[1] * a[2]; // Calculate normal by cross product
		nv[1] = a[2] * b[0] - a[0] * b[2];
		nv[2] = a[0] * b[1] - b[0] * a[1];

		// If a and b are parallel or zero, the cross product is (0,0,0), this length is 0, and the
		// divisions below produce NaN in every component.
		final float length = calcVectorLength(nv);
		nv[0] /= length; // Normalize normal
		nv[1] /= length;
		nv[2] /= length;

		// After normalizing, the vector has length 1, so this scaling makes its length exactly
		// width.
		nv[0] *= width; // Scale normal to specified width
		nv[1] *= width;
		nv[2] *= width;
	}

	/**
	 * 计算法线向量.
	 * 
	 * @param p1
	 *            第一坐标
	 * @param p2
	 *            第二坐标
	 * @param p3
	 *            第三坐标
	 * @param width
	 *            长度
	 * @param dst
	 *            存放法线向量的数组
	 * */
	public static void calcNormal(final float[] p1, final float[] p2, final float[] p3,
			final float width, float[] dst) {
		// The two edges meeting at p2 are built here; p1 to p2 becomes a and p2 to p3 becomes b,
		// and their cross product is the normal at the shared corner p2.
		float[] a = new float[3];
		float[] b = new float[3];
		a[0] = p2[0] - p1[0]; // A= p2 - p1
		a[1] = p2[1] - p1[1];
		a[2] = p2[2] - p1[2];

		b[0] = p3[0] - p2[0]; // B= p3 - p2
		b[1] = p3[1] - p2[1];
		b[2] = p3[2] - p2[2];

		calcNormal(a, b, width, dst);

		// Adding p2 turns the direction vector into a point: with p1=(0,0,0), p2=(1,0,0),
		// p3=(1,1,0) and width w, the normal is (0,0,w) and dst becomes (1,0,w).
		dst[0] = p2[0] + dst[0]; // Move normal to point contained in
									// bordering edges(p2)
		dst[1] = p2[1] + dst[1];
		dst[2] = p2[2] + dst[2];
	}

	/**
	 * 计算三维向量的长度.
	 */
	private static float calcVectorLength(final float[] v) {
		// Plain Euclidean length of a 3-element vector; it is used to normalize the cross product
		// above.
		return (float) Math.sqrt(v[0] * v[0] + v[1] * v[1] + v[2] * v[2]);
	}

	/**
	 * Paint绘笔初始化.
	 * 
	 * @return paint
	 */
	public static Paint getPaint() {
		// Each call builds a new Paint, so callers that change its colour do not affect one
		// another; mPaint set by init is one such instance and is shared by every draw method
		// here.
		Paint paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);

		// 圆滑的效果
		paint.setPathEffect(new CornerPathEffect(10));

		// FILL_AND_STROKE fills the closed outline paths built by StrokeInfo, and the 1-pixel
		// stroke with round joins and caps softens their edges.
		paint.setStyle(Paint.Style.FILL_AND_STROKE);

		// join默认为MITER
		paint.setStrokeJoin(Paint.Join.ROUND);

		// cap默认为BUTT。
		paint.setStrokeCap(Paint.Cap.ROUND);

		paint.setStrokeWidth(1);
		// 画笔边缘特殊效果
		paint.setMaskFilter(new BlurMaskFilter(0.4f, BlurMaskFilter.Blur.NORMAL));
		// The small NORMAL blur together with the 10-pixel corner effect rounds the sharp vertices
		// of the outline polygons.
		return paint;
	}

	/**
	 * 初始化类变量.
	 */
	public static void init() {
		// The eraser paint draws only the outline of ereaseRect, in black; dispatchDraw uses it
		// while an erase gesture is running.
		mEreasePaint = new Paint();
		mEreasePaint.setColor(Color.BLACK);
		mEreasePaint.setStyle(Paint.Style.STROKE);
		// Existing page data and keyed groups are kept when init is called again; only the paints
		// are recreated, so calling this a second time does not lose strokes.
		if (mStrokeInfo == null) {
			mStrokeInfo = new StrokeInfo[100];
		}
		if (mPathInfoList == null) {
			mPathInfoList = new ArrayList<PathInfo>();
		}
		// dispatchDraw, firstDraw and drawBitmap all call mPaint.setColor, so init must run before
		// any of them.
		mPaint = getPaint();
	}

	/**
	 * initView.
	 * 
	 * @param width
	 *            宽度
	 * @param height
	 *            高度
	 */
	public static void initView(int width, int height) {
		// The previous offscreen bitmap is recycled first, so each call leaves exactly one bitmap
		// alive; ARGB_4444 keeps an alpha channel, so unpainted areas stay transparent when
		// drawTranslateBitmap copies the bitmap over a page.
		recycleBitmap();
		mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
		mCanvas = new Canvas(mBitmap);
		mCanvas.drawColor(Color.TRANSPARENT);
	}

	/**
	 * 销毁资源.
	 */
	public static void onDestroy() {
		// Frees the bitmap, releases each page's StrokeInfo and then drops the array;
		// mPathInfoList is not touched, so a later expansionPathArrayIfNeed starts from a new
		// array while the keyed groups remain.
		recycleBitmap();
		if (mStrokeInfo != null) {
			for (int i = 0; i < mStrokeInfo.length; i++) {
				if (mStrokeInfo[i] != null) {
					mStrokeInfo[i].onDestroy();
				}
			}
		}
		mStrokeInfo = null;
	}

	/**
	 * 销毁路径.
	 * 
	 * @param i
	 *            页面序号
	 */
	public static void destroyPaths(int i) {
		// Only page i is released; its slot still holds the released StrokeInfo object, and the
		// shared bitmap is recycled as well.
		recycleBitmap();
		if (mStrokeInfo != null && mStrokeInfo[i] != null) {
			mStrokeInfo[i].onDestroy();
		}
	}

	/**
	 * dispatchTouchEvent.
	 * 
	 * @param view
	 *            根视图
	 * @param event
	 *            事件
	 * @param strokeIndex
	 *            笔迹序号
	 * @param left
	 *            左坐标
	 * @param top
	 *            上坐标
	 * @param displayZoom
	 *            显示缩放比例
	 * @param isEreaseMode
	 *            擦除模式
	 * @param bean
	 *            笔类
	 * @return boolean
	 */
	public static boolean dispatchTouchEvent(final View view, final MotionEvent event,
			final int strokeIndex, final int left, final int top, final float displayZoom,
			final boolean isEreaseMode, final PaintBean bean) {
		// Short form used when no scrolling or clamping applies: zero scroll offsets and an empty
		// Rect, which makes translateX and translateY return the raw coordinates.
		return dispatchTouchEvent(view, event, strokeIndex, left, top, 0, 0, displayZoom,
				isEreaseMode, bean, new Rect());
	}

	/**
	 * dispatchTouchEvent 擦除使用整个矩形区域.
	 * 
	 * @param view
	 *            根视图
	 * @param event
	 *            事件
	 * @param strokeIndex
	 *            笔迹序号
	 * @param left
	 *            左坐标
	 * @param top
	 *            上坐标
	 * @param mScrollX 
	 *            相对view容器的水平偏移
	 * @param mScrollY 
	 *            相对view容器的垂直偏移
	 * @param displayZoom
	 *            显示缩放比例
	 * @param isEreaseMode
	 *            擦除模式
	 * @param bean
	 *            笔类
	 * @param drawDirtyRect
	 *            绘制时限制坐标的区域
	 * @return
	 */
	public static boolean dispatchTouchEvent(final View view, final MotionEvent event,
			final int strokeIndex, final int left, final int top, final int mScrollX,
			final int mScrollY, final float displayZoom, final boolean isEreaseMode,
			final PaintBean bean, final Rect drawDirtyRect) {
		// Cleared on every event so that only the event that ends a stroke leaves it set for the
		// following dispatchDraw.
		mIsTouchUp = false;
		// The view's context is cast to Activity, so this method requires a view attached to an
		// Activity; once that Activity is finishing, the event is consumed and nothing else
		// happens.
		if (((Activity) view.getContext()).isFinishing()) {
			return true;
		}
		// 擦除模式
		if (isEreaseMode) {
			// Eraser coordinates are not clamped by drawDirtyRect; only the scroll offset is added
			// below.
			int x = (int) event.getX();
			int y = (int) event.getY();

			// A new gesture starts with fresh rectangles, so nothing from the previous gesture's
			// eraser or dirty area is redrawn.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				isDrawing = true;
				isEreasing = true;
				ereaseRect = new Rect();
				lastEreaseRect = new Rect();
				dirtyRect = new Rect();
			} else if (event.getAction() == MotionEvent.ACTION_UP
					|| event.getAction() == MotionEvent.ACTION_POINTER_UP
					|| event.getAction() == MotionEvent.ACTION_CANCEL) {
				// An up or cancel event without a preceding down is ignored; otherwise the whole
				// view is invalidated so that dispatchDraw, with isEreasing now false, stops
				// painting the eraser outline.
				if (!isDrawing) {
					return true;
				}
				isDrawing = false;
				isEreasing = false;
				view.invalidate();
				return true;
			} else if (event.getAction() == MotionEvent.ACTION_MOVE && !isDrawing) {
				return true;
			}
			// The previous eraser square, grown by 1 pixel, is kept so that the invalidation below
			// also repaints where the outline was last drawn.
			if (!ereaseRect.isEmpty()) {
				lastEreaseRect = new Rect(ereaseRect.left - 1, ereaseRect.top - 1,
						ereaseRect.right + 1, ereaseRect.bottom + 1);
			}
			// The eraser is a 20×20 square centred on the touch point in content coordinates; for
			// example, touch (50,40) with scroll (0,100) gives left 40, top 130, right 60, bottom
			// 150.
			ereaseRect.left = x - 10 + mScrollX;
			ereaseRect.top = y - 10 + mScrollY;
			ereaseRect.right = x + 10 + mScrollX;
			ereaseRect.bottom = y + 10 + mScrollY;
			// Guarantees that mStrokeInfo[strokeIndex] exists before its path regions are read
			// below.
			if (mStrokeInfo == null || strokeIndex >= mStrokeInfo.length
					|| mStrokeInfo[strokeIndex] == null) {
				PaintUtil.expansionPathArrayIfNeed(strokeIndex);
			}

			// Paths are scanned from last to first, so removing path i does not shift the indices
			// of paths that have not been checked yet.
			for (int i = mStrokeInfo[strokeIndex].mAllPathRegion.size() - 1; i >= 0; --i) {
				// Each path has a list of region rectangles; one intersecting rectangle is enough
				// to erase the whole path, and the break below stops checking that path's other
				// rectangles.
				ArrayList<Rect> pathRegion = mStrokeInfo[strokeIndex].mAllPathRegion.get(i);
				for (int j = 0; j < pathRegion.size(); j++) {
					Rect srcRegion = new Rect(pathRegion.get(j));
					if (Rect.intersects(srcRegion, ereaseRect)) {
						RectF pathRegionRF = new RectF();
						mStrokeInfo[strokeIndex].mAllOutLinePath.get(i).computeBounds(pathRegionRF,
								true);
						Rect rect = new Rect();
						// The removed path's outline bounds, rounded outward and then grown by 1
						// pixel, join dirtyRect so that dispatchDraw repaints the area it used to
						// cover.
						pathRegionRF.roundOut(rect);
						roundOut(rect);
						dirtyRect.union(rect);
						mStrokeInfo[strokeIndex].removePath(strokeIndex, i, false);
						mStrokeInfo[strokeIndex].setEdited(true);
						break;
					}
				}
			}
			// The current eraser square grown by 1 pixel, together with the previous one, is
			// always invalidated, even when nothing was erased, so the moving outline is redrawn.
			Rect rect = new Rect(ereaseRect.left - 1, ereaseRect.top - 1, ereaseRect.right + 1,
					ereaseRect.bottom + 1);
			if (!lastEreaseRect.isEmpty()) {
				rect.union(lastEreaseRect);
			}
			dirtyRect.union(rect);
			view.invalidate(dirtyRect);
			return true;
		} 
		// 绘制模式。
		else {
			// A stroke begins with width 0 and the true flag passed to addPoint; the point is
			// clamped into drawDirtyRect when that rectangle is not empty.
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				isDrawing = true;
				mCurX = translateX(drawDirtyRect, (int) event.getX());
				mCurY = translateY(drawDirtyRect, (int) event.getY());
				float[] p = new float[3];
				p[0] = mCurX;
				p[1] = mCurY;
				PaintUtil.expansionPathArrayIfNeed(strokeIndex);
				mStrokeInfo[strokeIndex].addPoint(mCurX, mCurY, left, top, mScrollX, mScrollY,
						displayZoom, 0, true);
				mStrokeInfo[strokeIndex].setEdited(true);
				return true;
			} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
				// Move events that arrive without a prior down, for example after an up, are
				// consumed without adding any points.
				if (!isDrawing) {
					return true;
				}
				// 历史点的个数
				int H = event.getHistorySize();
				translateX(drawDirtyRect, (int) event.getX());
				translateY(drawDirtyRect, (int) event.getY());

				// 循环获取历史点绘图
				for (int i = 0; i < H; i++) {
					int hx = translateX(drawDirtyRect, (int) event.getHistoricalX(i));
					int hy = translateY(drawDirtyRect, (int) event.getHistoricalY(i));
					if (mCurX != hx || mCurY != hy) {
						// A sample is recorded only when its squared distance from the last
						// recorded point is more than 4, that is, more than 2 pixels; a step of
						// (2,0) gives 4 and is skipped, while (2,1) gives 5 and is recorded.
						if ((mCurX - hx) * (mCurX - hx) + (mCurY - hy) * (mCurY - hy) > 4) {
							// Width is the clamped pressure times pen width, times 6, divided by
							// the zoom; for example, pressure 0.2 and width 5 give 1.0, then
							// 1.0*6/2 = 3.0 at zoom 2.
							float pressure = getEventPress(event.getHistoricalPressure(i),
									bean.getPaintWidth());
							mCurX = hx;
							mCurY = hy;
							PaintUtil.expansionPathArrayIfNeed(strokeIndex);
							mStrokeInfo[strokeIndex].addPoint(mCurX, mCurY, left, top, mScrollX, mScrollY,
									displayZoom, pressure * 6 / displayZoom, false);
						}
					}
				}

				// 当前点绘图
				int ex = translateX(drawDirtyRect, (int) event.getX());
				int ey = translateY(drawDirtyRect, (int) event.getY());
				// getEventPress already keeps its result within MIN_WIDTH and MAX_WIDTH, so these
				// two checks do not change the value it returns.
				float press = getEventPress(event.getPressure(), bean.getPaintWidth());

				if (press < MIN_WIDTH) {
					press = MIN_WIDTH;
				}
				if (press > MAX_WIDTH) {
					press = MAX_WIDTH;
				}
				// If the current sample equals the last recorded point, the event returns here
				// without redrawing, so a finger resting in place causes no invalidation.
				if (mCurX != ex || mCurY != ey) {
					mCurX = ex;
					mCurY = ey;
					PaintUtil.expansionPathArrayIfNeed(strokeIndex);
					mStrokeInfo[strokeIndex].addPoint(mCurX, mCurY, left, top, mScrollX, mScrollY,
							displayZoom, press * 6 / displayZoom, false);

				} else {
					return true;
				}
			}
			// A move event also reaches this check but fails it and falls through to the drawing
			// step below; an up event finishes the stroke.
			if (event.getAction() == MotionEvent.ACTION_UP
					|| event.getAction() == MotionEvent.ACTION_POINTER_UP
					|| event.getAction() == MotionEvent.ACTION_CANCEL) {
				if (!isDrawing) {
					return true;
				}
				isDrawing = false;
				// mIsTouchUp tells the next full dispatchDraw to skip the newest finished outline.
				mIsTouchUp = true;
				int tx = translateX(drawDirtyRect, (int) event.getX());
				int ty = translateY(drawDirtyRect, (int) event.getY());
				float[] p = new float[3];
				p[0] = tx;
				p[1] = ty;
				PaintUtil.expansionPathArrayIfNeed(strokeIndex);
				// The final point gets width 0, like the first one, so the outline narrows to a
				// point at both ends.
				mStrokeInfo[strokeIndex].addPoint(tx, ty, left, top, mScrollX, mScrollY,
						displayZoom, 0, false);

				// The stroke is committed as a finished path with the pen colour only if
				// StrokeInfo reports that a stroke is in progress; the page offset has the scroll
				// subtracted so it matches the coordinates drawCurrentPath uses.
				if (mStrokeInfo[strokeIndex].mIsDrawing) {
					mStrokeInfo[strokeIndex].addPath(bean.getPaintColor(), left - mScrollX,
							top - mScrollY, displayZoom);
				}
				// Resetting the last point ensures that the first move of the next gesture is
				// never treated as a duplicate of this stroke's end.
				mCurX = 0;
				mCurY = 0;
			}

			PaintUtil.expansionPathArrayIfNeed(strokeIndex);
			// Rebuilds the outline of the stroke in progress; mOutLinePath then holds the shape
			// whose bounds define the area to repaint.
			mStrokeInfo[strokeIndex].drawCurrentPath(mIsTouchUp, left - mScrollX,
					top - mScrollY, displayZoom);
			
			RectF rectF = new RectF();
			mStrokeInfo[strokeIndex].mOutLinePath.computeBounds(rectF, true);
			Rect rect = new Rect();
			rectF.roundOut(rect);
			
			// 向外扩展脏块，留出容差。
			roundOut(rect, 5);
			dirtyRect.union(rect);
			view.invalidate(dirtyRect);
		}
		return true;
	}

	/**
	 * translateX.
	 * 
	 * @param dirtyRect
	 *            限制区域
	 * @param x
	 *            坐标
	 * @return int
	 */
	private static int translateX(Rect dirtyRect, int x) {
		// Clamps x into [left, right] of dirtyRect; with left 10 and right 100, x=5 becomes 10 and
		// x=150 becomes 100, while a null or empty rectangle leaves x unchanged.
		int result = x;
		if (dirtyRect != null && !dirtyRect.isEmpty()) {
			if (x <= dirtyRect.left) {
				result = dirtyRect.left;
			}
			if (x >= dirtyRect.right) {
				result = dirtyRect.right;
			}
		}
		return result;

	}

	/**
	 * translateY.
	 * 
	 * @param dirtyRect
	 *            限制区域
	 * @param y
	 *            坐标
	 * @return int
	 */
	private static int translateY(Rect dirtyRect, int y) {
		// Same clamp on the vertical axis using top and bottom; with top 0 and bottom 50, y=60
		// becomes 50.
		int result = y;
		if (dirtyRect != null && !dirtyRect.isEmpty()) {
			if (y <= dirtyRect.top) {
				result = dirtyRect.top;
			}
			if (y >= dirtyRect.bottom) {
				result = dirtyRect.bottom;
			}
		}
		return result;
	}

	/**
	 * 根据压力和笔宽计算笔画宽度.
	 * 
	 * @param pressure
	 *            压力
	 * @param paintWidth
	 *            笔宽
	 * @return float
	 */
	private static float getEventPress(float pressure, float paintWidth) {
		// Pressure is first limited to the range 0.1 to 0.25, so a hard press of 0.9 counts as
		// 0.25 and a light one of 0.05 counts as 0.1.
		if (pressure >= 0.25) {
			pressure = 0.25f;
		}
		if (pressure < 0.1) {
			pressure = 0.1f;
		}
		// The product is rounded to two decimal places; pressure 0.25 and width 3 give 0.75, and
		// pressure 0.1 and width 1 give 0.1, which the next check raises to MIN_WIDTH 0.2.
		float press = Math.round(pressure * paintWidth * 100) / 100f;
		if (press < MIN_WIDTH) {
			press = MIN_WIDTH;
		}
		if (press > MAX_WIDTH) {
			press = MAX_WIDTH;
		}
		return press;
	}

	/**
	 * 笔类型转换为笔宽.
	 * 
	 * @param penType
	 *            笔类型
	 * @return float
	 */
	private static float translatePenWidth(int penType) {
		// Maps pen type codes 0 to 5 to fixed widths; any other code falls to the default of 0.5.
		switch (penType) {
		case 0:
			return 2.0f;
		case 1:
			return 0.5f;
		case 2:
			return 5.0f;
		case 3:
			return 1.0f;
		case 4:
			return 6.0f;
		case 5:
			return -1.0f;
		default:
			return 0.5f;
		}
	}

	/** onDraw.
	 * 
	 * @param canvas
	 *            画布
	 * @param strokeIndex
	 *            笔迹序号
	 * @param displayZoom
	 *            显示缩放比例
	 * @param partOfPainting
	 *            绘制局部
	 * @param bean
	 *            画笔的bean类
	 */
	public static void dispatchDraw(Canvas canvas, int strokeIndex, float displayZoom,
			boolean partOfPainting, PaintBean bean) {
		// Delegates with zero offsets; left and top are not read by the other overload's body.
		dispatchDraw(canvas, strokeIndex, 0, 0, displayZoom, partOfPainting, bean);
	}

	/**
	 * onDraw.
	 * 
	 * @param canvas
	 *            画布
	 * @param strokeIndex
	 *            笔迹序号
	 * @param left
	 *            左边距
	 * @param top
	 *            上边距
	 * @param displayZoom
	 *            显示缩放比例
	 * @param partOfPainting
	 *            绘制局部
	 * @param bean
	 *            画笔的bean类
	 */
	public static void dispatchDraw(Canvas canvas, int strokeIndex, int left, int top,
			float displayZoom, boolean partOfPainting, PaintBean bean) {
		// Nothing is drawn when there is no page array, when the index is beyond it, or when that
		// page has no StrokeInfo.
		if (mStrokeInfo == null) {
			return;
		}
		if (strokeIndex > mStrokeInfo.length - 1) {
			return;
		} else if (mStrokeInfo[strokeIndex] == null) {
			return;
		}
		// In full mode, finished paths and the stroke in progress are repainted inside dirtyRect;
		// partial mode repaints finished paths and the eraser outline.
		if (!partOfPainting) {
			// 完全绘制。
			canvas.save();
			// Clipping to dirtyRect limits every drawPath below to the area invalidated by
			// dispatchTouchEvent.
			canvas.clipRect(dirtyRect);
			for (int i = 0; i < mStrokeInfo[strokeIndex].mAllOutLinePath.size(); i++) {
				// Right after a finger lifts, the newest finished outline is skipped; the segment
				// loop below paints the stroke from the StrokeInfo segment data instead.
				if (mIsTouchUp && i == mStrokeInfo[strokeIndex].mAllOutLinePath.size() - 1) {
					break;
				}
				RectF pathRegionRF = new RectF();
				Rect rect = new Rect();
				mStrokeInfo[strokeIndex].mAllOutLinePath.get(i).computeBounds(pathRegionRF, true);
				pathRegionRF.roundOut(rect);
				// Only finished paths whose rounded bounds meet dirtyRect are drawn, each with the
				// colour stored for it in mStroke.
				if (Rect.intersects(rect, dirtyRect)) {
					mPaint.setColor(mStrokeInfo[strokeIndex].mStroke.getColor(i, 0));
					canvas.drawPath(mStrokeInfo[strokeIndex].mAllOutLinePath.get(i), mPaint);
				}
			}
			if (mStrokeInfo[strokeIndex].mOutLinePathList != null) {
				ArrayList<Float> x = new ArrayList<Float>();
				ArrayList<Float> y = new ArrayList<Float>();
				ArrayList<Float> w = new ArrayList<Float>();
				int flag = 0;
				// Each segment entry in mOutLinePathPointList is a "start,end" string that indexes
				// the translated point, width lists; consecutive segments that need repainting are
				// merged into one run of points in x, y and w.
				for (int i = 0; i < mStrokeInfo[strokeIndex].mOutLinePathList.size(); ++i) {
					Rect pathRegion = new Rect();
					boolean isInterapath = false;
					RectF pathRegionRF = new RectF();
					mStrokeInfo[strokeIndex].mOutLinePathList.get(i).computeBounds(pathRegionRF,
							true);
					pathRegionRF.roundOut(pathRegion);
					// The first three segments are always included, along with any segment whose
					// bounds meet dirtyRect.
					if (Rect.intersects(pathRegion, dirtyRect) || i <= 2) {
						isInterapath = true;
					}
					if (isInterapath) {
						// At the start of a run, the last point of the previous one or two
						// segments is added first so the redrawn piece connects smoothly; for a
						// run starting at segment i>1 with entries "0,5" and "5,9" before it,
						// points 4 and 8 are added before segment i's own points.
						if (flag == 0) {
							if (i > 1) {
								int start = Integer
										.valueOf(mStrokeInfo[strokeIndex].mOutLinePathPointList
												.get(i - 2).split(",")[1]);
								x.add(mStrokeInfo[strokeIndex].getmTranslatedPathPointX().get(
										start - 1));
								y.add(mStrokeInfo[strokeIndex].getmTranslatedPathPointY().get(
										start - 1));
								w.add(mStrokeInfo[strokeIndex].getmTranslatedPathWidth().get(
										start - 1));
								int end = Integer
										.valueOf(mStrokeInfo[strokeIndex].mOutLinePathPointList
												.get(i - 1).split(",")[1]);
								x.add(mStrokeInfo[strokeIndex].getmTranslatedPathPointX().get(
										end - 1));
								y.add(mStrokeInfo[strokeIndex].getmTranslatedPathPointY().get(
										end - 1));
								w.add(mStrokeInfo[strokeIndex].getmTranslatedPathWidth()
										.get(end - 1));
							} else if (i == 1) {
								int end = Integer
										.valueOf(mStrokeInfo[strokeIndex].mOutLinePathPointList
												.get(i - 1).split(",")[1]);
								x.add(mStrokeInfo[strokeIndex].getmTranslatedPathPointX().get(
										end - 1));
								y.add(mStrokeInfo[strokeIndex].getmTranslatedPathPointY().get(
										end - 1));
								w.add(mStrokeInfo[strokeIndex].getmTranslatedPathWidth()
										.get(end - 1));
							}
						}
						String[] temp = mStrokeInfo[strokeIndex].mOutLinePathPointList.get(i)
								.split(",");
						// subList(start, end) takes points start through end-1, so the entry "5,9"
						// adds points 5, 6, 7 and 8.
						int start = Integer.valueOf(temp[0]);
						int end = Integer.valueOf(temp[1]);
						x.addAll(mStrokeInfo[strokeIndex].getmTranslatedPathPointX()
								.subList(start, end));
						y.addAll(mStrokeInfo[strokeIndex].getmTranslatedPathPointY()
								.subList(start, end));
						w.addAll(mStrokeInfo[strokeIndex].getmTranslatedPathWidth().subList(start,
								end));
						flag++;
					}
					// A run is drawn when a segment outside dirtyRect ends it or when the last
					// segment is reached; the lists are then replaced and flag is reset so the
					// next run starts its own lead-in points.
					if (!isInterapath || i == mStrokeInfo[strokeIndex].mOutLinePathList.size() - 1) {
						if (x.size() > 0) {
							// 画图
							mPaint.setColor(bean.getPaintColor());
							canvas.drawPath(
									mStrokeInfo[strokeIndex].getPartOfOutLinePath(x, y, w), mPaint);
							x = new ArrayList<Float>();
							y = new ArrayList<Float>();
							w = new ArrayList<Float>();
							flag = 0;
						}
					}
				}
			}
			// Clearing dirtyRect means the next touch event starts a new area, so repainted
			// regions do not keep growing.
			dirtyRect.setEmpty();
			canvas.restore();
		} else {
			// 部分绘制。
			if (dirtyRect != null && !dirtyRect.isEmpty()) {
				canvas.save();
				canvas.clipRect(dirtyRect);
				for (int i = 0; i < mStrokeInfo[strokeIndex].mAllOutLinePath.size(); i++) {
					RectF pathRegionRF = new RectF();
					Rect rect = new Rect();
					mStrokeInfo[strokeIndex].mAllOutLinePath.get(i).computeBounds(pathRegionRF,
							true);
					pathRegionRF.roundOut(rect);
					if (Rect.intersects(rect, dirtyRect)) {
						mPaint.setColor(mStrokeInfo[strokeIndex].mStroke.getColor(i, 0));
						canvas.drawPath(mStrokeInfo[strokeIndex].mAllOutLinePath.get(i), mPaint);
					}
				}
				canvas.restore();
				dirtyRect.setEmpty();
			}
			// The eraser square is drawn after restore(), so the clip does not apply and it is
			// shown while an erase gesture is running.
			if (isEreasing && ereaseRect != null) {
				canvas.drawRect(ereaseRect, mEreasePaint);
			}
		}
	}

	/**
	 * drawPaint.
	 * 
	 * @param canvas
	 *            画布
	 * @param strokeIndex
	 *            笔迹序号
	 * @param left
	 *            左边距
	 * @param top
	 *            上边距
	 * @param mScale
	 *            缩放比例
	 */
	public static void drawPaint(View parentView, Canvas canvas, int strokeIndex, int left,
			int top, float mScale) {
		// Delegates with zero scroll offsets.
		drawPaint(parentView, canvas, strokeIndex, left, top, 0, 0, mScale);
	}

	/**
	 * drawPaint.
	 * 
	 * @param canvas
	 *            画布
	 * @param strokeIndex
	 *            笔迹序号
	 * @param left
	 *            左边距
	 * @param top
	 *            上边距
	 * @param mScrollX
	 *            水平方向的偏移量
	 * @param mScrollY
	 *            垂直方向的偏移量
	 * @param mScale
	 *            缩放比例
	 */
	public static void drawPaint(View parentView, Canvas canvas, int strokeIndex, int left,
			int top, int mScrollX, int mScrollY, float mScale) {
		// Draws a whole page only when the index is within the array and that page has a
		// StrokeInfo; negative or too-large indices draw nothing.
		if (PaintUtil.mStrokeInfo == null) {
			return;
		}
		// 该页面有笔迹
		if (strokeIndex < PaintUtil.mStrokeInfo.length && strokeIndex >= 0) {
			if (PaintUtil.mStrokeInfo[strokeIndex] != null) {
				// 首次进入界面绘笔迹。
				firstDraw(canvas, left - mScrollX, top - mScrollY, mScale,
						PaintUtil.mStrokeInfo[strokeIndex]);
			}

		}
	}

	/**
	 * drawPaint.
	 * 
	 * @param canvas
	 *            画布
	 * @param strokeIndex
	 *            笔迹序号
	 * @param left
	 *            左边距
	 * @param top
	 *            上边距
	 * @param mScrollX
	 *            水平方向的偏移量
	 * @param mScrollY
	 *            垂直方向的偏移量
	 * @param mScale
	 *            缩放比例
	 * @param pictureCache
	 *            按页缓存的绘制结果
	 */
	public static void drawPaint(View parentView, Canvas canvas, int strokeIndex, int left,
			int top, int mScrollX, int mScrollY, float mScale, Map<Integer, Picture> pictureCache) {
		// Same bounds checks as the overload without a cache, but the result is recorded as a
		// Picture under strokeIndex.
		if (PaintUtil.mStrokeInfo == null) {
			return;
		}
		// 该页面有笔迹
		if (strokeIndex < PaintUtil.mStrokeInfo.length && strokeIndex >= 0) {
			if (PaintUtil.mStrokeInfo[strokeIndex] != null) {
				// 首次进入界面绘笔迹。
				firstDraw(canvas, left - mScrollX, top - mScrollY, mScale,
						PaintUtil.mStrokeInfo[strokeIndex], strokeIndex, pictureCache);
			}
		}
	}

	/**
	 * 描述：第一次绘制.
	 * 
	 * @param canvas
	 *            画布
	 * @param left
	 *            左边距
	 * @param top
	 *            上边距
	 * @param displayZoom
	 *            显示缩放比例
	 * @param strokeInfo
	 *            笔迹数据
	 */
	private static void firstDraw(Canvas canvas, int left, int top, float displayZoom,
			StrokeInfo strokeInfo) {
		// A page with no Stroke object has no recorded paths, so there is nothing to draw.
		if (strokeInfo == null) {
			return;
		} else if (strokeInfo.mStroke == null) {
			return;
		}
		// All outlines are rebuilt for this zoom and offset before drawing, so earlier outlines
		// made at another zoom are replaced; then pathCnt paths are drawn, each with its own
		// colour.
		strokeInfo.drawAllPath(displayZoom, left, top);
		int length = strokeInfo.pathCnt;
		for (int i = 0; i < length; i++) {
			mPaint.setColor(strokeInfo.mStroke.getColor(i, 0));
			canvas.drawPath(strokeInfo.mAllOutLinePath.get(i), mPaint);
		}
	}

	/**
	 * 描述：第一次绘制，结果按页缓存.
	 * 
	 * @param canvas
	 *            画布
	 * @param left
	 *            左边距
	 * @param top
	 *            上边距
	 * @param displayZoom
	 *            显示缩放比例
	 * @param strokeInfo
	 *            笔迹数据
	 * @param page
	 *            页码
	 * @param pictureCache
	 *            按页缓存的绘制结果
	 */

	private static void firstDraw(Canvas canvas, int left, int top, float displayZoom,
			StrokeInfo strokeInfo, int page, Map<Integer, Picture> pictureCache) {
		// Same early return as the uncached firstDraw when there is no stroke data.
		if (strokeInfo == null) {
			return;
		} else if (strokeInfo.mStroke == null) {
			return;
		}

		// A cached page is replayed as it is; the zoom and offset passed in are not used for it
		// until its entry is removed from pictureCache.
		if (pictureCache.containsKey(page)) {
			canvas.drawPicture(pictureCache.get(page));
			return;
		}

		strokeInfo.drawAllPath(displayZoom, left, top);

		int length = strokeInfo.pathCnt;
		
		Picture picture = new Picture();
		int width = canvas.getWidth();
		int height = canvas.getHeight();
		// The recording covers the whole target canvas size, so the outlines, already placed at
		// left and top by drawAllPath, keep their positions when replayed.
		Canvas pictureCanvas = picture.beginRecording(width, height);
		for (int i = 0; i < length; i++) {
			mPaint.setColor(strokeInfo.mStroke.getColor(i, 0));
			pictureCanvas.drawPath(strokeInfo.mAllOutLinePath.get(i), mPaint);
		}
		picture.endRecording();
		canvas.drawPicture(picture);
		
		// 缓存满时，淘汰离当前页最远一端的页面。
		Iterator<Map.Entry<Integer, Picture>> iterator = pictureCache.entrySet().iterator();	
		// With 10 or more entries, the page furthest from the current one is evicted: if every
		// cached page is above page, the highest is removed, and if every cached page is below
		// page, the lowest is removed; for cached pages 5 to 14 and page 3, page 14 goes. When
		// page lies between the lowest and highest cached pages, nothing is removed.
		if (pictureCache.size() >= 10) {
			int minPageNum = -1;
			int maxPageNum = -1;
			while (iterator.hasNext()) {
				Map.Entry<Integer, Picture> entry = iterator.next();
				int tempPageNum = entry.getKey();
				if (minPageNum == -1 || tempPageNum < minPageNum) {
					minPageNum = tempPageNum;
				}
				if (maxPageNum == -1 || tempPageNum > maxPageNum) {
					maxPageNum = tempPageNum;
				}
			}
			if (minPageNum > page) {
				pictureCache.remove(maxPageNum);
			}
			if (maxPageNum < page) {
				pictureCache.remove(minPageNum);
			}
		}
		pictureCache.put(page, picture);
	}

	/**
	 * drawBitmap.
	 * 
	 * @param strokeIndex
	 *            对应所在页面。
	 */
	public static void drawBitmap(int strokeIndex, int mWidth, int mHeight, float displayZoom,
			int imageWidth, int imageHeight) {
		// The offscreen bitmap is recreated at the image size even when the page has no strokes,
		// so drawTranslateBitmap then copies a fully transparent image.
		initView(imageWidth, imageHeight);
		if (mStrokeInfo == null || mStrokeInfo.length <= strokeIndex) {
			return;
		} else if (mStrokeInfo[strokeIndex] == null) {
			return;
		}

		// mWidth and mHeight are passed in the left and top offset positions of drawAllPath, and
		// the outlines are then painted onto the offscreen canvas.
		mStrokeInfo[strokeIndex].drawAllPath(displayZoom, mWidth, mHeight);

		int length = mStrokeInfo[strokeIndex].pathCnt;
		for (int i = 0; i < length; i++) {
			mPaint.setColor(mStrokeInfo[strokeIndex].mStroke.getColor(i, 0));
			mCanvas.drawPath(mStrokeInfo[strokeIndex].mAllOutLinePath.get(i), mPaint);
		}
	}

	/**
	 * drawTranslateBitmap.
	 * 
	 * @param canvas
	 *            画布
	 * @param left
	 *            左边边距
	 * @param top
	 *            上边边距
	 */
	public static void drawTranslateBitmap(Canvas canvas, int left, int top) {
		// Returns when there is no bitmap or when it has been recycled, for example after
		// recycleBitmap or destroyPaths.
		Rect rSrc = new Rect();
		if (mBitmap != null) {
			if (mBitmap.isRecycled()) {
				return;
			}
		} else {
			return;
		}
		canvas.save();
		rSrc.top = 0;
		rSrc.left = 0;

		rSrc.bottom = mBitmap.getHeight();
		rSrc.right = mBitmap.getWidth();
		// The destination has the same size as the source, so the bitmap is copied 1:1 with its
		// top-left corner at (left, top) and is not scaled.
		Rect rDst = new Rect();
		rDst.left = left;
		rDst.right = left + mBitmap.getWidth();
		rDst.top = top;
		rDst.bottom = top + mBitmap.getHeight();
		canvas.drawBitmap(mBitmap, rSrc, rDst, null);
		canvas.restore();
	}

	/**
	 * recycleBitmap.
	 */
	public static void recycleBitmap() {
		// Recycles the pixel memory and drops the reference so the bitmap is not used again; the
		// explicit garbage-collection request follows each call.
		if (mBitmap != null && !mBitmap.isRecycled()) {
			mBitmap.recycle();
		}
		if (mBitmap != null) {
			mBitmap = null;
		}
		System.gc();
	}

	/**
	 * removePath.
	 * 
	 * @param strokeIndex
	 */
	public static void removePath(int strokeIndex) {
		// Paths are removed from the highest index down so the remaining lower indices stay valid;
		// the page entry is assumed to exist in a non-null array.
		if (mStrokeInfo[strokeIndex] != null) {
			for (int i = mStrokeInfo[strokeIndex].pathCnt - 1; i >= 0; i--) {
				mStrokeInfo[strokeIndex].removePath(strokeIndex, i, false);
			}
		}

		recycleBitmap();
	}

	/**
	 * deletePath 删除笔画.
	 * 
	 * @param pathKey
	 *            笔画唯一标识
	 */
	public static void deletePath(String pathKey) {
		// Looks up the group by key, finds the matching index list in the page's mMarkPathNum,
		// removes the group's paths in descending order, then drops the mark entry and the
		// PathInfo; only the first match is handled.
		for (int i = 0; i < mPathInfoList.size(); i++) {
			if (pathKey.equals(mPathInfoList.get(i).mPathKey)) {
				int index = -1;
				for (int j = 0; j < mStrokeInfo[mPathInfoList.get(i).mPathPage].mStroke.mMarkPathNum
						.size(); ++j) {
					if (mPathInfoList.get(i).mPathList
							.equals(mStrokeInfo[mPathInfoList.get(i).mPathPage].mStroke.mMarkPathNum
									.get(j))) {
						index = j;
						break;
					}
				}
				// Iterating mPathList from its end removes the later path indices first, so
				// earlier ones still point to the right rows when they are removed.
				for (int j = mPathInfoList.get(i).mPathList.size() - 1; j >= 0; --j) {
					mStrokeInfo[mPathInfoList.get(i).mPathPage].removePath(
							mPathInfoList.get(i).mPathPage, mPathInfoList.get(i).mPathList.get(j),
							true);
				}
				mStrokeInfo[mPathInfoList.get(i).mPathPage].mStroke.mMarkPathNum.remove(index);
				mPathInfoList.remove(i);
				break;
			}
		}
	}

	/**
	 * destroyPathInfo 笔画信息销毁.
	 */
	public static void destroyPathInfo() {
		// Entries stay in the list, but with a null key they never match again, because every
		// lookup calls pathKey.equals on the stored key.
		for (int i = 0; i < mPathInfoList.size(); i++) {
			PathInfo pathInfo = mPathInfoList.get(i);
			pathInfo.mPathKey = null;
			pathInfo.mPathList = null;
		}
	}

	/**
	 * getPathInfoFromDB 从流中读取笔画信息，列表中不存在该关键字时加入.
	 * 
	 * @param pathInfo
	 *            含关键字的笔画信息
	 * @param stream
	 *            输入流
	 */
	public static void getPathInfoFromDB(PathInfo pathInfo, ObjectInputStream stream) {
		// The key is saved because pathInfo is reassigned to the object read from the stream
		// below.
		String key = pathInfo.mPathKey;
		boolean exists = false;
		for (int i = 0; i < mPathInfoList.size(); i++) {
			if (pathInfo.mPathKey.equals(mPathInfoList.get(i).mPathKey)) {
				exists = true;
				break;
			}
		}
		// An object is read only when the key is new, so for a key already in the list the stream
		// is left unread.
		if (!exists) {
			try {
				pathInfo = (PathInfo) stream.readObject();
			} catch (OptionalDataException e) {
				// Any read failure is printed and the method returns without storing anything.
				e.printStackTrace();
				return;
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				return;
			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
			// The caller's key is copied onto the read object so it is stored under that key.
			pathInfo.mPathKey = key;
			putPath(pathInfo.mPathKey, pathInfo, pathInfo.mPathPage);
		}
	}

	/**
	 * getPathInfo 获取笔画信息.
	 * 
	 * @param pathKey
	 *            对象的唯一标识
	 */
	public static PathInfo getPathInfoFromKey(String pathKey) {
		// Returns a separate PathInfo for the key: point, width and colour lists are copied
		// element by element, while the colour maps are shared with the stored group; it returns
		// null when no entry has that key.
		for (int i = 0; i < mPathInfoList.size(); i++) {
			if (pathKey.equals(mPathInfoList.get(i).mPathKey)) {
				PathInfo pathInfo = new PathInfo();
				ArrayList<ArrayList<Float>> pathWidth = new ArrayList<ArrayList<Float>>();
				ArrayList<Integer> pathColor = new ArrayList<Integer>();
				ArrayList<ArrayList<Integer>> pathPointX = new ArrayList<ArrayList<Integer>>();
				ArrayList<ArrayList<Integer>> pathPointY = new ArrayList<ArrayList<Integer>>();

				Stroke tempStroke = new Stroke();
				for (int j = 0; j < mPathInfoList.get(i).mPathWidth.size(); ++j) {
					ArrayList<Float> tempFor = new ArrayList<Float>();
					ArrayList<Integer> tempForX = new ArrayList<Integer>();
					ArrayList<Integer> tempForY = new ArrayList<Integer>();
					for (int k = 0; k < mPathInfoList.get(i).mPathWidth.get(j).size(); ++k) {
						tempFor.add(mPathInfoList.get(i).mPathWidth.get(j).get(k));
						tempForX.add(mPathInfoList.get(i).mPathPointX.get(j).get(k));
						tempForY.add(mPathInfoList.get(i).mPathPointY.get(j).get(k));
					}
					pathWidth.add(tempFor);
					pathColor.add(mPathInfoList.get(i).mPathColor.get(j));
					pathPointX.add(tempForX);
					pathPointY.add(tempForY);
				}

				Stroke tempRect = new Stroke();
				int[] size = new int[2];
				// The copy of mSumStroke has at least 100 rows and 150 columns, or the source
				// sizes when those are larger; the column count comes from row 0 of the source.
				size[0] = 100 <= mPathInfoList.get(i).mStroke.mSumStroke.length ? mPathInfoList
						.get(i).mStroke.mSumStroke.length : 100;
				size[1] = 150 <= mPathInfoList.get(i).mStroke.mSumStroke[0].length ? mPathInfoList
						.get(i).mStroke.mSumStroke[0].length : 150;
				tempRect.mSumStroke = new long[size[0]][size[1]];
				for (int j = 0; j < mPathInfoList.get(i).mStroke.mSumStroke.length; ++j) {
					for (int k = 0; k < mPathInfoList.get(i).mStroke.mSumStroke[j].length; ++k) {
						long tempVlaue = mPathInfoList.get(i).mStroke.mSumStroke[j][k];
						tempRect.mSumStroke[j][k] = tempVlaue;
					}
				}

				int tempPage = mPathInfoList.get(i).mPathPage;
				tempRect.colorMap = mPathInfoList.get(i).mStroke.colorMap;
				tempRect.colorValueMap = mPathInfoList.get(i).mStroke.colorValueMap;

				pathInfo.mPathPointX = pathPointX;
				pathInfo.mPathPointY = pathPointY;
				pathInfo.mPathColor = pathColor;
				pathInfo.mStroke = tempRect;

				pathInfo.mPathWidth = pathWidth;
				pathInfo.mPathPage = tempPage;
				pathInfo.mScaleX = mPathInfoList.get(i).mScaleX;
				pathInfo.mScaleY = mPathInfoList.get(i).mScaleY;
				pathInfo.mMinX = mPathInfoList.get(i).mMinX;
				pathInfo.mMinY = mPathInfoList.get(i).mMinY;
				pathInfo.mMaxX = mPathInfoList.get(i).mMaxX;
				pathInfo.mMaxY = mPathInfoList.get(i).mMaxY;
				return pathInfo;
			}
		}
		return null;
	}

	/**
	 * getPathInfoColor 获取笔画颜色.
	 * 
	 * @param pathKey
	 *            对象的唯一标识
	 */
	public static ArrayList<Integer> getPathInfoColor(String pathKey) {
		for (int i = 0; i < mPathInfoList.size(); i++) {
			if (pathKey.equals(mPathInfoList.get(i).mPathKey)) {
				// Returns a new list with the group's colours, so changing it does not alter the
				// stored group; it returns null for an unknown key.
				ArrayList<Integer> tempColor = new ArrayList<Integer>();
				for (int j = 0; j < mPathInfoList.get(i).mPathColor.size(); ++j) {
					tempColor.add(mPathInfoList.get(i).mPathColor.get(j));
				}
				return tempColor;
			}
		}
		return null;
	}

	/**
	 * setPathInfoColor 设置笔画颜色.
	 * 
	 * @param pathKey
	 *            对象的唯一标识
	 * @param color
	 *            笔画颜色
	 */
	public static void setPathInfoColor(String pathKey, int color) {
		for (int i = 0; i < mPathInfoList.size(); i++) {
			if (pathKey.equals(mPathInfoList.get(i).mPathKey)) {
				int page = mPathInfoList.get(i).mPathPage;
				// The colour is changed both in the group's colour list and in the page's packed
				// stroke rows so both stay in agreement.
				for (int j = 0; j < mPathInfoList.get(i).mPathColor.size(); ++j) {
					mPathInfoList.get(i).mPathColor.set(j, color);
				}
				for (int j = 0; j < mPathInfoList.get(i).mPathList.size(); ++j) {
					int pathPointLength = mStrokeInfo[page].mStroke
							.searchEndOfArray(mStrokeInfo[page].mStroke.mSumStroke[mPathInfoList
									.get(i).mPathList.get(j)]);
					// For each packed point up to searchEndOfArray, the low 8 bits are replaced
					// with the colour type from translateColorToType while the other bits are
					// kept.
					for (int n = 0; n < pathPointLength; ++n) {
						mStrokeInfo[page].mStroke.mSumStroke[mPathInfoList.get(i).mPathList.get(j)][n] = mStrokeInfo[page].mStroke.mSumStroke[mPathInfoList
								.get(i).mPathList.get(j)][n]
								- (mStrokeInfo[page].mStroke.mSumStroke[mPathInfoList.get(i).mPathList
										.get(j)][n] & 0xFF)
								+ mStrokeInfo[page].mStroke.translateColorToType(color);
					}
				}
				break;
			}
		}
	}

	/**
	 * getPathInfoWidth 获取笔画宽度.
	 * 
	 * @param pathKey
	 *            对象的唯一标识
	 */
	public static ArrayList<ArrayList<Integer>> getPathInfoWidth(String pathKey, float displayZoom) {
		for (int i = 0; i < mPathInfoList.size(); i++) {
			if (pathKey.equals(mPathInfoList.get(i).mPathKey)) {
				// Widths are divided by displayZoom and rounded to integers; for example, 3.0 at
				// zoom 2 gives 1.5, which rounds to 2.
				ArrayList<ArrayList<Integer>> tempWidth = new ArrayList<ArrayList<Integer>>();
				for (int j = 0; j < mPathInfoList.get(i).mPathWidth.size(); ++j) {
					ArrayList<Integer> tempFor = new ArrayList<Integer>();
					for (int k = 0; k < mPathInfoList.get(i).mPathWidth.get(j).size(); ++k) {
						tempFor.add((int) Math.round(mPathInfoList.get(i).mPathWidth.get(j).get(k)
								/ displayZoom));
					}
					tempWidth.add(tempFor);
				}

				return tempWidth;
			}
		}
		return null;
	}

	/**
	 * setPathInfoScale 缩放.
	 * 
	 * @param pathKey
	 * @param newScaleX
	 * @param newScaleY
	 * @param direcion
	 */
	public static void setPathInfoScale(String pathKey, float newScaleX, float newScaleY,
			int direcion) {
		for (int i = 0; i < mPathInfoList.size(); i++) {
			if (pathKey.equals(mPathInfoList.get(i).mPathKey)) {
				// Both scales are limited to the range 0.5 to 2; a request of 3 becomes 2.
				if (newScaleX < 0.5) {
					newScaleX = 0.5f;
				}
				if (newScaleX > 2) {
					newScaleX = 2;
				}
				if (newScaleY > 2) {
					newScaleY = 2;
				}
				if (newScaleY < 0.5) {
					newScaleY = 0.5f;
				}

				int page = mPathInfoList.get(i).mPathPage;
				// The rates are relative to the group's current scale; going from 1.0 to 1.5 gives
				// a rate of 1.5, and from 1.5 back to 1.0 gives about 0.667.
				float pathWidthRate = newScaleX / mPathInfoList.get(i).mScaleX;
				float pathHeightRate = newScaleY / mPathInfoList.get(i).mScaleY;
				// After the clamping above, the method returns without changing anything when
				// direcion is outside 1 to 4.
				if (newScaleX < 0.5 || newScaleX > 2 || newScaleY < 0.5 || newScaleY > 2
						|| direcion <= 0 || direcion > 4) {
					return;
				}

				// 设置点的坐标。
				for (int j = 0; j < mPathInfoList.get(i).mPathWidth.size(); ++j) {
					for (int k = 0; k < mPathInfoList.get(i).mPathWidth.get(j).size(); ++k) {
						mPathInfoList
								.get(i)
								.mPathPointX
								.get(j)
								.set(k,
										(int) (mPathInfoList.get(i).mPathPointX.get(j).get(k)
												* pathWidthRate + (1 - pathWidthRate)
												* mPathInfoList.get(i).mMinX));

						mPathInfoList
								.get(i)
								.mPathPointY
								.get(j)
								.set(k,
										(int) (mPathInfoList.get(i).mPathPointY.get(j).get(k)
												* pathHeightRate + (1 - pathHeightRate)
												* mPathInfoList.get(i).mMinY));
					}
				}

				float turnPointX = 0;
				float turnPointY = 0;
				// The fixed corner for scaling the packed points depends on direcion: 1 uses min x
				// and min y, 2 uses min x and max y, 3 uses max x and min y, and 4 uses max x and
				// max y.
				switch (direcion) {
				case 1:
					turnPointX = mPathInfoList.get(i).mMinX;
					turnPointY = mPathInfoList.get(i).mMinY;
					break;
				case 2:
					turnPointX = mPathInfoList.get(i).mMinX;
					turnPointY = mPathInfoList.get(i).mMaxY;
					break;
				case 3:
					turnPointX = mPathInfoList.get(i).mMaxX;
					turnPointY = mPathInfoList.get(i).mMinY;
					break;
				case 4:
					turnPointX = mPathInfoList.get(i).mMaxX;
					turnPointY = mPathInfoList.get(i).mMaxY;
					break;
				default:
					break;
				}

				for (int j = 0; j < mPathInfoList.get(i).mPathList.size(); ++j) {
					int pathPointLength = mStrokeInfo[page].mStroke
							.searchEndOfArray(mStrokeInfo[page].mStroke.mSumStroke[mPathInfoList
									.get(i).mPathList.get(j)]);
					for (int n = 0; n < pathPointLength; ++n) {
						// x is read from the bits above bit 42 and y from bits 21 to 41, and bits
						// 42 and 20 act as their sign flags, matching how move reads the same
						// values.
						float x = (mStrokeInfo[page].mStroke.mSumStroke[mPathInfoList.get(i).mPathList
								.get(j)][n] & ~0x7FFFFFFFFFFL) >>> 43;
						float y = (mStrokeInfo[page].mStroke.mSumStroke[mPathInfoList.get(i).mPathList
								.get(j)][n] & 0x3FFFFE00000L) >>> 21;

						if ((mStrokeInfo[page].mStroke.mSumStroke[mPathInfoList.get(i).mPathList
								.get(j)][n] & 0x40000000000L) >>> 42 == 1) {
							x *= -1;
						}
						if (((mStrokeInfo[page].mStroke.mSumStroke[mPathInfoList.get(i).mPathList
								.get(j)][n] & 0x100000L) >>> 20) == 1) {
							y *= -1;
						}
						// The scaled coordinates are truncated to long when stored, and their
						// signs are written back through the flag bits before the magnitudes are
						// stored.
						x = x * pathWidthRate + (1 - pathWidthRate) * turnPointX;
						y = y * pathHeightRate + (1 - pathHeightRate) * turnPointY;
						if (x < 0) {
							mStrokeInfo[page].mStroke.mSumStroke[mPathInfoList.get(i).mPathList
									.get(j)][n] = mStrokeInfo[page].mStroke.mSumStroke[mPathInfoList
									.get(i).mPathList.get(j)][n]
									- (mStrokeInfo[page].mStroke.mSumStroke[mPathInfoList.get(i).mPathList
											.get(j)][n] & 0x40000000000L) + 0x40000000000L;
						} else {
							mStrokeInfo[page].mStroke.mSumStroke[mPathInfoList.get(i).mPathList
									.get(j)][n] = mStrokeInfo[page].mStroke.mSumStroke[mPathInfoList
									.get(i).mPathList.get(j)][n]
									- (mStrokeInfo[page].mStroke.mSumStroke[mPathInfoList.get(i).mPathList
											.get(j)][n] & 0x40000000000L) + 0;
						}
						if (y < 0) {
							mStrokeInfo[page].mStroke.mSumStroke[mPathInfoList.get(i).mPathList
									.get(j)][n] = mStrokeInfo[page].mStroke.mSumStroke[mPathInfoList
									.get(i).mPathList.get(j)][n]
									- (mStrokeInfo[page].mStroke.mSumStroke[mPathInfoList.get(i).mPathList
											.get(j)][n] & 0x100000L) + 0x100000L;
						} else {
							mStrokeInfo[page].mStroke.mSumStroke[mPathInfoList.get(i).mPathList
									.get(j)][n] = mStrokeInfo[page].mStroke.mSumStroke[mPathInfoList
									.get(i).mPathList.get(j)][n]
									- (mStrokeInfo[page].mStroke.mSumStroke[mPathInfoList.get(i).mPathList
											.get(j)][n] & 0x100000L) + 0;
						}

						mStrokeInfo[page].mStroke.mSumStroke[mPathInfoList.get(i).mPathList.get(j)][n] = mStrokeInfo[page].mStroke.mSumStroke[mPathInfoList
								.get(i).mPathList.get(j)][n]
								- (mStrokeInfo[page].mStroke.mSumStroke[mPathInfoList.get(i).mPathList
										.get(j)][n] & ~0x7FFFFFFFFFFL)
								+ Math.abs((long) x << 43);
						mStrokeInfo[page].mStroke.mSumStroke[mPathInfoList.get(i).mPathList.get(j)][n] = mStrokeInfo[page].mStroke.mSumStroke[mPathInfoList
								.get(i).mPathList.get(j)][n]
								- (mStrokeInfo[page].mStroke.mSumStroke[mPathInfoList.get(i).mPathList
										.get(j)][n] & 0x3FFFFE00000L)
								+ Math.abs((long) y << 21);
					}
				}
				// The bounds on the side opposite the fixed corner are scaled about that corner,
				// so the fixed corner itself stays in place.
				switch (direcion) {
				case 1:
					mPathInfoList.get(i).mMaxX = (int) (mPathInfoList.get(i).mMaxX * pathWidthRate + (1 - pathWidthRate)
							* mPathInfoList.get(i).mMinX);
					mPathInfoList.get(i).mMaxY = (int) (mPathInfoList.get(i).mMaxY * pathHeightRate + (1 - pathHeightRate)
							* mPathInfoList.get(i).mMinY);
					break;
				case 2:
					mPathInfoList.get(i).mMaxX = (int) (mPathInfoList.get(i).mMaxX * pathWidthRate + (1 - pathWidthRate)
							* mPathInfoList.get(i).mMinX);
					mPathInfoList.get(i).mMinY = (int) (mPathInfoList.get(i).mMinY * pathHeightRate + (1 - pathHeightRate)
							* mPathInfoList.get(i).mMaxY);
					break;
				case 3:
					mPathInfoList.get(i).mMinX = (int) (mPathInfoList.get(i).mMinX * pathWidthRate + (1 - pathWidthRate)
							* mPathInfoList.get(i).mMaxX);
					mPathInfoList.get(i).mMaxY = (int) (mPathInfoList.get(i).mMaxY * pathHeightRate + (1 - pathHeightRate)
							* mPathInfoList.get(i).mMinY);
					break;
				case 4:
					mPathInfoList.get(i).mMinX = (int) (mPathInfoList.get(i).mMinX * pathWidthRate + (1 - pathWidthRate)
							* mPathInfoList.get(i).mMaxX);
					mPathInfoList.get(i).mMinY = (int) (mPathInfoList.get(i).mMinY * pathHeightRate + (1 - pathHeightRate)
							* mPathInfoList.get(i).mMaxY);
					break;
				default:
					break;
				}

				// The new scales are recorded so the next call can compute its rate relative to
				// this size.
				mPathInfoList.get(i).mScaleX = newScaleX;
				mPathInfoList.get(i).mScaleY = newScaleY;
				break;
			}
		}
	}

	/**
	 * setPathInfoWidth 设置笔画宽度.
	 * 
	 * @param pathKey
	 * @param width
	 */
	public static void setPathInfoWidth(String pathKey, float width) {
		for (int i = 0; i < mPathInfoList.size(); i++) {
			if (pathKey.equals(mPathInfoList.get(i).mPathKey)) {
				// Every width of the group is set to the same value in both the group's width
				// lists and the page's packed points.
				int page = mPathInfoList.get(i).mPathPage;
				for (int j = 0; j < mPathInfoList.get(i).mPathWidth.size(); ++j) {
					for (int k = 0; k < mPathInfoList.get(i).mPathWidth.get(j).size(); ++k) {
						mPathInfoList.get(i).mPathWidth.get(j).set(k, width);
					}
				}
				for (int j = 0; j < mPathInfoList.get(i).mPathList.size(); ++j) {
					int pathPointLength = mStrokeInfo[page].mStroke
							.searchEndOfArray(mStrokeInfo[page].mStroke.mSumStroke[mPathInfoList
									.get(i).mPathList.get(j)]);
					// The bits masked by 0xFFF00 get the width truncated to an integer and shifted
					// left by 8, so 2.7 is stored as 2 in the packed values while the list keeps
					// 2.7.
					for (int n = 0; n < pathPointLength; ++n) {
						mStrokeInfo[page].mStroke.mSumStroke[mPathInfoList.get(i).mPathList
								.get(j)][n] = mStrokeInfo[page].mStroke.mSumStroke[mPathInfoList
								.get(i).mPathList.get(j)][n]
								- (mStrokeInfo[page].mStroke.mSumStroke[mPathInfoList.get(i).mPathList
										.get(j)][n] & 0xFFF00)
								+ Math.abs((long) (1 * width) << 8);
					}
				}
				break;
			}
		}
	}

	/**
	 * setStroke.
	 * 
	 * @param tempStroke
	 *            笔画数据
	 * @param page
	 *            页码
	 */
	public static ArrayList<Integer> setStroke(PathInfo pathInfo, Stroke tempStroke, int page,
			ArrayList<Integer> tempPathColor, ArrayList<ArrayList<Float>> tempPathWidth,
			ArrayList<ArrayList<Integer>> tempPathPointX,
			ArrayList<ArrayList<Integer>> tempPathPointY) {
		// Ensures the target page has a StrokeInfo; the page's current path count becomes the
		// index of the first appended path.
		expansionPathArrayIfNeed(page);
		int pathNumBegin = mStrokeInfo[page].mStroke.countOfAllPaths();

		ArrayList<Integer> pathNum = new ArrayList<Integer>();
		// When any of the lists is null, per-path data is taken from tempStroke and copied into
		// pathInfo; otherwise the given lists are used directly and pathInfo holds references to
		// them.
		if (tempPathColor == null || tempPathWidth == null || tempPathPointX == null
				|| tempPathPointY == null) {
			for (int i = 0; i < tempStroke.countOfAllPaths(); ++i) {
				mStrokeInfo[page].pathCnt++;
				mStrokeInfo[page].allPointCut += tempStroke.countOfOnePathPoint(i);

				int tempColor = tempStroke.getColor(tempStroke, tempStroke.mSumStroke[i]);

				ArrayList<Float> tempFor = new ArrayList<Float>();
				for (int j = 0; j < tempStroke.getPathWidth(tempStroke.mSumStroke[i]).size(); ++j) {
					tempFor.add(tempStroke.getPathWidth(tempStroke.mSumStroke[i]).get(j));
				}

				ArrayList<Integer> tempForX = new ArrayList<Integer>();
				ArrayList<Integer> tempForY = new ArrayList<Integer>();
				for (int k = 0; k < tempStroke.getPathPointX(tempStroke.mSumStroke[i]).size(); ++k) {
					tempForX.add(tempStroke.getPathPointX(tempStroke.mSumStroke[i]).get(k));
					tempForY.add(tempStroke.getPathPointY(tempStroke.mSumStroke[i]).get(k));
				}

				mStrokeInfo[page].mStroke.add(tempStroke.getPathPointX(tempStroke.mSumStroke[i]),
						tempStroke.getPathPointY(tempStroke.mSumStroke[i]),
						tempStroke.getPathWidth(tempStroke.mSumStroke[i]),
						tempStroke.getColor(tempStroke, tempStroke.mSumStroke[i]));

				// Returned indices are the page's path count at entry plus the position within
				// tempStroke; a page that already has 3 paths gets indices 3, 4 and 5 for three
				// new paths.
				pathNum.add(pathNumBegin + i);
				pathInfo.mPathColor.add(tempStroke.getColor(tempStroke, tempStroke.mSumStroke[i]));
				pathInfo.mPathWidth.add(tempFor);
				pathInfo.mPathPointX.add(tempForX);
				pathInfo.mPathPointY.add(tempForY);
			}
			pathInfo.mStroke = tempStroke;
			// Bounds start from the first point of the first path, so this branch requires
			// tempStroke to yield at least one path with at least one point.
			int minX = pathInfo.mPathPointX.get(0).get(0);
			int minY = pathInfo.mPathPointY.get(0).get(0);
			int maxX = minX;
			int maxY = minY;
			for (int i = 0; i < pathInfo.mPathPointX.size(); ++i) {
				for (int j = 0; j < pathInfo.mPathPointX.get(i).size(); ++j) {
					int tempX = pathInfo.mPathPointX.get(i).get(j);
					int tempY = pathInfo.mPathPointY.get(i).get(j);
					if (minX > tempX) {
						minX = tempX;
					}
					if (minY > tempY) {
						minY = tempY;
					}
					if (maxX < tempX) {
						maxX = tempX;
					}
					if (maxY < tempY) {
						maxY = tempY;
					}
				}
			}
			pathInfo.mMinX = minX;
			pathInfo.mMinY = minY;
			pathInfo.mMaxX = maxX;
			pathInfo.mMaxY = maxY;
		} else {
			for (int i = 0; i < tempStroke.countOfAllPaths(); ++i) {
				mStrokeInfo[page].pathCnt++;
				mStrokeInfo[page].allPointCut += tempStroke.countOfOnePathPoint(i);
				mStrokeInfo[page].mStroke.add(tempPathPointX.get(i), tempPathPointY.get(i),
						tempPathWidth.get(i), tempPathColor.get(i));
				pathNum.add(pathNumBegin + i);
			}
			pathInfo.mStroke = tempStroke;
			pathInfo.mPathColor = tempPathColor;
			pathInfo.mPathWidth = tempPathWidth;
			pathInfo.mPathPointX = tempPathPointX;
			pathInfo.mPathPointY = tempPathPointY;
		}
		// The index list is registered as one group in mMarkPathNum; deletePath later finds the
		// group by comparing lists with equals.
		mStrokeInfo[page].mStroke.mMarkPathNum.add(pathNum);
		return pathNum;
	}

	/**
	 * putPathExceptKey 把某页面未标记的笔迹插入到目标页面.
	 * 
	 * @param key
	 *            笔迹关键字
	 * @param fromPage
	 *            原页面
	 * @param toPage
	 *            目标页面
	 */
	public static void putPathExceptKey(String key, int fromPage, int toPage) {
		// New groups made here start at scale 1, which setPathInfoScale later uses as the base for
		// its ratios.
		PathInfo pathInfo = new PathInfo();
		pathInfo.mPathKey = key;
		pathInfo.mPathPage = toPage;
		pathInfo.mScaleX = 1;
		pathInfo.mScaleY = 1;
		// Passing true skips paths that already belong to a marked group on fromPage, so only
		// unmarked paths are copied to toPage.
		ArrayList<Integer> pathNum = setStrokeInfo(pathInfo, getStrokeInfo(fromPage), toPage, true);
		for (int i = 0; i < pathNum.size(); ++i) {
			pathInfo.mPathList.add(pathNum.get(i));
		}
		mPathInfoList.add(pathInfo);

	}

	/**
	 * getPathInfoScaleX 获取水平缩放比例.
	 * 
	 * @param pathKey
	 *            对象的唯一标识
	 */
	public static float getPathInfoScaleX(String pathKey) {
		// Returns 0 when no entry has this key.
		for (int i = 0; i < mPathInfoList.size(); i++) {
			if (pathKey.equals(mPathInfoList.get(i).mPathKey)) {
				return mPathInfoList.get(i).mScaleX;
			}
		}
		return 0;
	}

	/**
	 * getPathInfoScaleY 获取垂直缩放比例.
	 * 
	 * @param pathKey
	 *            对象的唯一标识
	 */
	public static float getPathInfoScaleY(String pathKey) {
		// Returns 0 when no entry has this key, like getPathInfoScaleX.
		for (int i = 0; i < mPathInfoList.size(); i++) {
			if (pathKey.equals(mPathInfoList.get(i).mPathKey)) {
				return mPathInfoList.get(i).mScaleY;
			}
		}
		return 0;
	}

	/**
	 * setStrokeInfo.
	 * 
	 * @param pathInfo
	 *            笔画类
	 * @param strokeInfo
	 *            笔画类
	 * @param strokeIndex
	 *            页码
	 * @param ignorTag
	 *            是否跳过已标记的笔画
	 */
	public static ArrayList<Integer> setStrokeInfo(PathInfo pathInfo, StrokeInfo strokeInfo,
			int strokeIndex, boolean ignorTag) {
		expansionPathArrayIfNeed(strokeIndex);
		// The source's whole point count is added, including points of paths skipped below.
		mStrokeInfo[strokeIndex].allPointCut += strokeInfo.allPointCut;

		ArrayList<Integer> pathNum = new ArrayList<Integer>();
		int pathNumBegin = mStrokeInfo[strokeIndex].mStroke.countOfAllPaths();
		
		// 复制Stroke。
		pathInfo.mStroke = new Stroke();
		// The copy has at least 100 rows, or the source row count when that is larger.
		int mSumStrokeLength = 100;
		if (mSumStrokeLength <= strokeInfo.mStroke.mSumStroke.length) {
			mSumStrokeLength = strokeInfo.mStroke.mSumStroke.length;
		}
		
		List<Integer> pathToIgnore = new ArrayList<Integer>();
		// When ignorTag is set, every index in any marked group of the source is collected and
		// left out of the copy.
		if (ignorTag) {
			for (int i = 0; i < strokeInfo.mStroke.mMarkPathNum.size(); ++i) {
				for (int l = 0; l < strokeInfo.mStroke.mMarkPathNum.get(i).size(); ++l) {
					pathToIgnore.add(strokeInfo.mStroke.mMarkPathNum.get(i).get(l));
				}
			}
		}
				
		// Columns are sized to the longest kept row, with 150 as the minimum.
		int mSumStrokeLongestLength = 150;
		for (int i = 0; i < strokeInfo.mStroke.mSumStroke.length; ++i) {
			boolean tag = false;
			for (int j = 0; j < pathToIgnore.size(); ++j) {
				if (i == pathToIgnore.get(j)) {
					tag = true;
					break;
				}
			}
			if (!tag) {
				if (strokeInfo.mStroke.mSumStroke[i].length > mSumStrokeLongestLength) {
					mSumStrokeLongestLength = strokeInfo.mStroke.mSumStroke[i].length;
				}
			}
		}
		
		int[] sumStrokeSize = new int[2];
		sumStrokeSize[0] = mSumStrokeLength;
		sumStrokeSize[1] = mSumStrokeLongestLength;
		pathInfo.mStroke.mSumStroke = new long[sumStrokeSize[0]][sumStrokeSize[1]];
		// delet counts ignored rows seen so far, so kept rows move up; source rows 0 to 4 with 1
		// and 3 ignored land in rows 0, 1 and 2.
		int delet = 0;
		for (int i = 0; i < strokeInfo.mStroke.mSumStroke.length; ++i) {
			boolean tag = false;
			for (int j = 0; j < pathToIgnore.size(); ++j) {
				if (i == pathToIgnore.get(j)) {
					delet++;
					tag = true;
					break;
				}
			}
			if (!tag) {
				for (int k = 0; k < strokeInfo.mStroke.mSumStroke[i].length; ++k) {
					long tempVlaue = strokeInfo.mStroke.mSumStroke[i][k];
					pathInfo.mStroke.mSumStroke[i - delet][k] = tempVlaue;
				}
			}
		}
		pathInfo.mStroke.colorMap = strokeInfo.mStroke.colorMap;
		pathInfo.mStroke.colorValueMap = strokeInfo.mStroke.colorValueMap;

		int tempPathCnt = strokeInfo.pathCnt;
		int index = 0;
		// Only the first pathCnt rows are appended to the target page, decoded through the
		// target's Stroke helpers and given consecutive indices starting at pathNumBegin.
		for (int i = 0; i < tempPathCnt; ++i) {
			boolean tag = false;
			for (int j = 0; j < pathToIgnore.size(); ++j) {
				if (i == pathToIgnore.get(j)) {
					tag = true;
					break;
				}
			}
			if (!tag) {
				mStrokeInfo[strokeIndex].pathCnt++;

				int tempColor = mStrokeInfo[strokeIndex].mStroke.getColor(
						strokeInfo.mStroke, strokeInfo.mStroke.mSumStroke[i]);

				ArrayList<Float> tempFor = new ArrayList<Float>();
				for (int j = 0; j < mStrokeInfo[strokeIndex].mStroke.getPathWidth(
						strokeInfo.mStroke.mSumStroke[i]).size(); ++j) {
					tempFor.add(mStrokeInfo[strokeIndex].mStroke
							.getPathWidth(strokeInfo.mStroke.mSumStroke[i]).get(j));
				}

				ArrayList<Integer> tempForX = new ArrayList<Integer>();
				ArrayList<Integer> tempForY = new ArrayList<Integer>();
				for (int k = 0; k < mStrokeInfo[strokeIndex].mStroke.getPathPointX(
						strokeInfo.mStroke.mSumStroke[i]).size(); ++k) {
					int tempX = mStrokeInfo[strokeIndex].mStroke.getPathPointX(
							strokeInfo.mStroke.mSumStroke[i]).get(k);
					int tempY = mStrokeInfo[strokeIndex].mStroke.getPathPointY(
							strokeInfo.mStroke.mSumStroke[i]).get(k);
					tempForX.add(tempX);
					tempForY.add(tempY);
				}
				mStrokeInfo[strokeIndex].mStroke.add(tempForX, tempForY, tempFor, tempColor);

				pathInfo.mPathColor.add(tempColor);
				pathInfo.mPathWidth.add(tempFor);
				pathInfo.mPathPointX.add(tempForX);
				pathInfo.mPathPointY.add(tempForY);
				pathNum.add(pathNumBegin + index);
				index++;
			}
		}

		// Bounds are computed only when at least one path was copied; otherwise mMinX and the
		// other bounds keep their previous values.
		if (tempPathCnt != 0 && pathInfo.mPathPointX.size() > 0 && index > 0) {
			int minX = pathInfo.mPathPointX.get(0).get(0);
			int minY = pathInfo.mPathPointY.get(0).get(0);
			int maxX = minX;
			int maxY = minY;
			for (int i = 0; i < pathInfo.mPathPointX.size(); ++i) {
				for (int j = 0; j < pathInfo.mPathPointX.get(i).size(); ++j) {
					int tempX = pathInfo.mPathPointX.get(i).get(j);
					int tempY = pathInfo.mPathPointY.get(i).get(j);
					if (minX > tempX) {
						minX = tempX;
					}
					if (minY > tempY) {
						minY = tempY;
					}
					if (maxX < tempX) {
						maxX = tempX;
					}
					if (maxY < tempY) {
						maxY = tempY;
					}
				}
			}
			pathInfo.mMinX = minX;
			pathInfo.mMinY = minY;
			pathInfo.mMaxX = maxX;
			pathInfo.mMaxY = maxY;
		}
		mStrokeInfo[strokeIndex].mStroke.mMarkPathNum.add(pathNum);
		return pathNum;
	}

	/**
	 * isStrokeInfoEmpty 判断是签名为空.
	 * 
	 * @return boolean
	 */
	public static boolean isStrokeInfoEmpty() {
		// True only when the page array itself is null; an array whose pages hold no strokes
		// returns false.
		if (mStrokeInfo == null) {
			return true;
		}
		return false;
	}

	/**
	 * getStrokeInfoLength.
	 * 
	 * @return int
	 */
	public static int getStrokeInfoLength() {
		// The array length includes empty slots, such as the 100 created by init.
		if (mStrokeInfo != null) {
			return mStrokeInfo.length;
		} else {
			return 0;
		}
	}

	/**
	 * getStrokeInfo.
	 * 
	 * @param index
	 *            条目
	 * @return StrokeInfo
	 */
	public static StrokeInfo getStrokeInfo(int index) {
		// Returns null for a missing array, an index at or past the end, or an empty slot; it does
		// not create a page.
		if (mStrokeInfo != null) {
			if (index < mStrokeInfo.length) {
				if (mStrokeInfo[index] != null) {
					return mStrokeInfo[index];
				}
			}
		}
		return null;
	}

	/**
	 * getStrokeInfo.
	 * 
	 * @return StrokeInfo[]
	 */
	public static StrokeInfo[] getStrokeInfo() {
		// Returns the shared array itself, so changes made by the caller affect this class's
		// state.
		return mStrokeInfo;
	}

	/**
	 * save2jpg.
	 * 
	 * @param bitmap
	 *            图片
	 */
	public static void save2jpg(Bitmap bitmap) {
		// The path has no leading slash, so it is resolved against the process working directory;
		// the image is written as PNG at quality 100 and overwrites the same file name each time.
		File feedbackPath = new File("mnt/sdcard/notepad/");
		if (!feedbackPath.exists()) {
			feedbackPath.mkdirs();
		}
		File file = new File("mnt/sdcard/notepad/" + TITLE + FILE_TYPE);

		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		byte[] data = baos.toByteArray();
		String errorMessage = "Faild to get photo.";

		try {
			file.createNewFile();
			FileOutputStream outStream = new FileOutputStream(file);

			try {
				outStream.write(data);
			} finally {
				outStream.close();
			}
			baos.close();
		} catch (FileNotFoundException e) {
			// Open and write failures are only logged, and the method returns normally.
			errorMessage = "Faild to get photo. File is not found.";
			Log.e(TAG, errorMessage, e);

		} catch (IOException e) {
			Log.e(TAG, errorMessage, e);
		}
	}

	/**
	 * expansionPathArrayIfNeed 按需扩容.
	 * 
	 * @param index
	 */
	private static void expansionPathArrayIfNeed(int index) {
		// The array grows to exactly index+1: length 100 with index 120 gives a new array of
		// length 121, existing pages are copied, and the slot at index gets a new StrokeInfo if
		// empty.
		if (mStrokeInfo != null) {
			int currentLength = mStrokeInfo.length;
			if (currentLength <= index) {
				StrokeInfo[] newPaths = new StrokeInfo[index + 1];
				System.arraycopy(mStrokeInfo, 0, newPaths, 0, currentLength);
				mStrokeInfo = newPaths;
			}
		} else {
			mStrokeInfo = new StrokeInfo[index + 1];
		}
		// After this call, mStrokeInfo[index] is never null, which every caller relies on before
		// it dereferences the slot.
		if (mStrokeInfo[index] == null) {
			mStrokeInfo[index] = new StrokeInfo();
		}
	}

	/**
	 * hasPaint 是否有笔迹.
	 * 
	 * @param index
	 *            参数
	 * @return
	 */
	public static boolean hasPaint(int index) {
		// A page has paint only when its Stroke exists, has a non-null mSumStroke and reports at
		// least one path.
		if (mStrokeInfo != null && mStrokeInfo.length > index && mStrokeInfo[index] != null
				&& mStrokeInfo[index].mStroke != null) {
			if (mStrokeInfo[index].mStroke.getmSumStroke() == null) {
				return false;
			}
			if (mStrokeInfo[index].mStroke.countOfAllPaths() > 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * putPath 设置笔迹信息.
	 * 
	 * @param key
	 *            关键字
	 * @param pathInfo
	 *            笔画信息
	 * @param page
	 *            页码
	 * @return
	 */
	public static void putPath(String key, PathInfo pathInfo, int page) {
		// An existing entry with the same key is deleted first, so putPath replaces the group
		// instead of duplicating it.
		if (pathInfo == null) {
			return;
		}
		for (int i = 0; i < mPathInfoList.size(); i++) {
			if (key.equals(mPathInfoList.get(i).mPathKey)) {
				PaintUtil.deletePath(key);
				break;
			}
		}
		ArrayList<ArrayList<Float>> tempPathWidth = new ArrayList<ArrayList<Float>>();
		ArrayList<Integer> tempPathColor = new ArrayList<Integer>();
		ArrayList<ArrayList<Integer>> tempPathPointX = new ArrayList<ArrayList<Integer>>();
		ArrayList<ArrayList<Integer>> tempPathPointY = new ArrayList<ArrayList<Integer>>();
		Stroke tempStroke = new Stroke();

		// Point, width and colour lists are copied so the stored group does not share lists with
		// the caller's pathInfo.
		for (int j = 0; j < pathInfo.mPathWidth.size(); ++j) {
			ArrayList<Float> tempPathWidthSubJ = new ArrayList<Float>();
			ArrayList<Integer> tempPathPointXSubJ = new ArrayList<Integer>();
			ArrayList<Integer> tempPathPointYSubJ = new ArrayList<Integer>();
			for (int k = 0; k < pathInfo.mPathWidth.get(j).size(); ++k) {
				tempPathWidthSubJ.add(pathInfo.mPathWidth.get(j).get(k));
				tempPathPointXSubJ.add(pathInfo.mPathPointX.get(j).get(k));
				tempPathPointYSubJ.add(pathInfo.mPathPointY.get(j).get(k));
			}
			tempPathWidth.add(tempPathWidthSubJ);
			tempPathColor.add(pathInfo.mPathColor.get(j));
			tempPathPointX.add(tempPathPointXSubJ);
			tempPathPointY.add(tempPathPointYSubJ);
		}

		
		// The packed rows are copied into an array of at least 100 by 150; the column count
		// follows row 0 of the source, so mSumStroke needs at least one row.
		int[] size = new int[2];
		size[0] = 100 <= pathInfo.mStroke.mSumStroke.length ? pathInfo.mStroke.mSumStroke.length
				: 100;
		size[1] = 150 <= pathInfo.mStroke.mSumStroke[0].length ? pathInfo.mStroke.mSumStroke[0].length
				: 150;
		tempStroke.mSumStroke = new long[size[0]][size[1]];
		for (int j = 0; j < pathInfo.mStroke.mSumStroke.length; ++j) {
			for (int k = 0; k < pathInfo.mStroke.mSumStroke[j].length; ++k) {
				long tempVlaue = pathInfo.mStroke.mSumStroke[j][k];
				tempStroke.mSumStroke[j][k] = tempVlaue;
			}
		}
		tempStroke.colorMap = pathInfo.mStroke.colorMap;
		tempStroke.colorValueMap = pathInfo.mStroke.colorValueMap;
		int tempMinX = pathInfo.mMinX;
		int tempMaxX = pathInfo.mMaxX;
		int tempMaxY = pathInfo.mMaxY;
		int tempMinY = pathInfo.mMinY;

		PathInfo tempPathInfo = new PathInfo();
		tempPathInfo.mPathKey = key;
		tempPathInfo.mPathPage = page;
		tempPathInfo.mStroke = tempStroke;
		tempPathInfo.mScaleX = pathInfo.mScaleX;
		tempPathInfo.mScaleY = pathInfo.mScaleY;
		tempPathInfo.mMinX = tempMinX;
		tempPathInfo.mMaxX = tempMaxX;
		tempPathInfo.mMinY = tempMinY;
		tempPathInfo.mMaxY = tempMaxY;

		// All four lists are non-null here, so setStroke takes its branch that appends them as
		// they are and keeps the bounds copied above.
		ArrayList<Integer> pathNum = setStroke(tempPathInfo, tempStroke, page, tempPathColor,
				tempPathWidth, tempPathPointX, tempPathPointY);
		for (int i = 0; i < pathNum.size(); ++i) {
			tempPathInfo.mPathList.add(pathNum.get(i));
		}
		mPathInfoList.add(tempPathInfo);
	}

	/**
	 * putPathFromPage 在某页面插入某笔迹.
	 * 
	 * @param key
	 *            笔迹关键字
	 * @param fromPage
	 *            原页面
	 * @param toPage
	 *            目标页面
	 * @param ignoreTag
	 *            印章是否无视。
	 */
	public static void putPathFromPage(String key, int fromPage, int toPage, boolean ignoreTag) {
		// A source page without a StrokeInfo adds nothing and creates no group.
		if (getStrokeInfo(fromPage) != null) {
			PathInfo pathInfo = new PathInfo();
			pathInfo.mPathKey = key;
			pathInfo.mPathPage = toPage;
			pathInfo.mScaleX = 1;
			pathInfo.mScaleY = 1;
			// ignoreTag is inverted: true copies marked paths as well, and false skips them.
			ArrayList<Integer> pathNum = setStrokeInfo(pathInfo, getStrokeInfo(fromPage), toPage,
					!ignoreTag);
			for (int i = 0; i < pathNum.size(); ++i) {
				pathInfo.mPathList.add(pathNum.get(i));
			}
			mPathInfoList.add(pathInfo);
		} else {
			return;
		}
	}

	/**
	 * isEdited.
	 * 
	 * @return boolean
	 */
	public static boolean isEdited() {
		if (mStrokeInfo == null) {
			return false;
		}
		// True as soon as any page reports an edit.
		for (int i = 0; i < mStrokeInfo.length; i++) {
			if (mStrokeInfo[i] != null && mStrokeInfo[i].isEdited()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * move.
	 */
	public static void move(int infoIndex, int moveX, int moveY, float displayZoom,
			int pageNumber) {
		// The shift is scaled by the zoom; moveX 10 at zoom 1.5 moves points by 15, and each
		// shifted point is truncated to an int.
		float mx = moveX * displayZoom;
		float my = moveY * displayZoom;
		for (int j = 0; j < mPathInfoList.get(infoIndex).mPathWidth.size(); ++j) {
			for (int k = 0; k < mPathInfoList.get(infoIndex).mPathWidth.get(j).size(); ++k) {
				mPathInfoList.get(infoIndex).mPathPointX.get(j)
						.set(k,
								(int) (mPathInfoList.get(infoIndex).mPathPointX.get(j).get(k)
										+ mx));
				mPathInfoList.get(infoIndex).mPathPointY.get(j)
						.set(k,
								(int) (mPathInfoList.get(infoIndex).mPathPointY.get(j).get(k)
										+ my));
			}
		}
		// infoIndex is a position in mPathInfoList, not a key; pageNumber must be the page holding
		// that group's rows.
		for (int j = 0; j < mPathInfoList.get(infoIndex).mPathList.size(); ++j) {
			int pathPointLength = mStrokeInfo[pageNumber].mStroke
					.searchEndOfArray(mStrokeInfo[pageNumber].mStroke.mSumStroke[mPathInfoList
							.get(infoIndex).mPathList.get(j)]);
			for (int n = 0; n < pathPointLength; ++n) {
				int i = mPathInfoList.get(infoIndex).mPathList.get(j);
				// The same packed layout read by setPathInfoScale: magnitudes and sign flags are
				// decoded, shifted, then written back with new signs and magnitudes.
				float x = (mStrokeInfo[pageNumber].mStroke.mSumStroke[i][n] & ~0x7FFFFFFFFFFL) >>> 43;
				float y = (mStrokeInfo[pageNumber].mStroke.mSumStroke[i][n] & 0x3FFFFE00000L) >>> 21;
				if ((mStrokeInfo[pageNumber].mStroke.mSumStroke[i][n] & 0x40000000000L) >>> 42 == 1) {
					x *= -1;
				}
				if (((mStrokeInfo[pageNumber].mStroke.mSumStroke[i][n] & 0x100000L) >>> 20) == 1) {
					y *= -1;
				}
				x += mx;
				y += my;
				if (x < 0) {
					mStrokeInfo[pageNumber].mStroke.mSumStroke[i][n] = mStrokeInfo[pageNumber].mStroke.mSumStroke[i][n]
							- (mStrokeInfo[pageNumber].mStroke.mSumStroke[i][n] & 0x40000000000L)
							+ 0x40000000000L;
				} else {
					mStrokeInfo[pageNumber].mStroke.mSumStroke[i][n] = mStrokeInfo[pageNumber].mStroke.mSumStroke[i][n]
							- (mStrokeInfo[pageNumber].mStroke.mSumStroke[i][n] & 0x40000000000L)
							+ 0;
				}
				if (y < 0) {
					mStrokeInfo[pageNumber].mStroke.mSumStroke[i][n] = mStrokeInfo[pageNumber].mStroke.mSumStroke[i][n]
							- (mStrokeInfo[pageNumber].mStroke.mSumStroke[i][n] & 0x100000L)
							+ 0x100000L;
				} else {
					mStrokeInfo[pageNumber].mStroke.mSumStroke[i][n] = mStrokeInfo[pageNumber].mStroke.mSumStroke[i][n]
							- (mStrokeInfo[pageNumber].mStroke.mSumStroke[i][n] & 0x100000L)
							+ 0;
				}
				mStrokeInfo[pageNumber].mStroke.mSumStroke[i][n] = mStrokeInfo[pageNumber].mStroke.mSumStroke[i][n]
						- (mStrokeInfo[pageNumber].mStroke.mSumStroke[i][n] & ~0x7FFFFFFFFFFL)
						+ Math.abs((long) x << 43);
				mStrokeInfo[pageNumber].mStroke.mSumStroke[i][n] = mStrokeInfo[pageNumber].mStroke.mSumStroke[i][n]
						- (mStrokeInfo[pageNumber].mStroke.mSumStroke[i][n] & 0x3FFFFE00000L)
						+ Math.abs((long) y << 21);
			}
		}
		// The bounds move by the same amount so that later scaling uses the shifted corners; the
		// compound assignment truncates each result to int.
		mPathInfoList.get(infoIndex).mMinX += mx;
		mPathInfoList.get(infoIndex).mMinY += my;
		mPathInfoList.get(infoIndex).mMaxX += mx;
		mPathInfoList.get(infoIndex).mMaxY += my;

	}

	/**
	 * roundOut.
	 * 
	 * @param rect
	 *            矩形
	 */
	private static void roundOut(Rect rect) {
		// Grows a rectangle by 1 pixel on every side; used for bounds of erased paths.
		roundOut(rect, 1);
	}
	
	
	private static void roundOut(Rect rect, int size) {
		// With size 5, (10,10,20,20) becomes (5,5,25,25); a negative size would shrink the
		// rectangle.
		rect.left -= size;
		rect.top -= size;
		rect.right += size;
		rect.bottom += size;
	}

	/**
	 * getRect.
	 * 
	 * @param left
	 *            左坐标
	 * @param top
	 *            上坐标
	 * @param right
	 *            右坐标
	 * @param bottom
	 *            下坐标
	 * @return Rect
	 */
	public static Rect getRect(int left, int top, int right, int bottom) {
		// Swapping puts the corners in order so the Rect is valid whichever way the two points
		// were given.
		int leftTemp = left;
		int rightTemp = right;
		int topTemp = top;
		int bottomTemp = bottom;
		if (left > right) {
			leftTemp = right;
			rightTemp = left;
		}
		if (top > bottom) {
			topTemp = bottom;
			bottomTemp = top;
		}
		Rect rect = new Rect(leftTemp, topTemp, rightTemp, bottomTemp);
		// Sides shorter than 4 pixels are widened by 2 on each end; (10,5,12,30) has width 2 and
		// becomes (8,5,14,30), so thin strokes still produce a usable area.
		if (Math.abs(rect.right - rect.left) < 4) {
			rect.left = rect.left - 2;
			rect.right = rect.right + 2;
		}
		if (Math.abs(rect.bottom - rect.top) < 4) {
			rect.top = rect.top - 2;
			rect.bottom = rect.bottom + 2;
		}
		return rect;
	}
}
