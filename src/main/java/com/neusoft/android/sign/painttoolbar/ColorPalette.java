/*
 * Draws a fixed 240 by 165 colour picker: a horizontal hue gradient under a vertical gradient from
 * transparent to black, with a marker bitmap at the last touch point. On touch down and move the
 * point becomes two ratios; interpColor fills mArgbMany from the hue stops, then mArgbTow from the
 * two-stop list, and mixColor darkens the hue by the second result's alpha. The colour goes to
 * mCenterPaint and, if a listener is set, to colorChanged and colorArgb, with reset called first
 * on touch down.
 */
package com.neusoft.android.sign.painttoolbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.neusoft.android.sign.R;
import com.neusoft.android.sign.util.Util;

/**
 * 背景层的调色板（多色和透明色轴）
 */
public class ColorPalette extends View {

	/**
	 * The stops spread evenly over the width: seven stops make six 40-pixel segments, and the last
	 * two are equal, so the final segment has a single colour.
	 */
	private final int[] mColorsMany = {0xFFFF0000, 0xFFFF00FF, 0xFF0000FF, 0xFF00FFFF, 0xFF00FF00, 0xFFFFFF00, 0xFFFFFF00};

	// 透明色轴的颜色（透明到黑色）
	private final int[] mColorsTwo = { 0x00000000, 0xFF000000 };
	private Paint mPaintMany;
	private Paint mPaintTwo;

	private ColorPalette.OnColorChangedListener mListener;
	/** 多色和透明色的色值*/
	private int[] mArgbMany, mArgbTow, mColorArgb;
	/** 改变颜色的监听事件标识*/
	private boolean mTrackingCenter;
	/** 中间点画笔是否高亮 */
	private boolean mHighlightCenter;
	private Paint mCenterPaint;
	private Paint mPaintCircle;
	/** 监听事件的坐标 */
	private float mX, mY;
	/** 元件压下标识，true为压下，false为松手 */
	private boolean mToutch = false;
	/** 选择框图片 */
	private Bitmap mBitmapSrc;

	public ColorPalette(Context context, AttributeSet attrs) {
		super(context, attrs);

		// 多色轴的渐变效果
		LinearGradient manyShader = new LinearGradient(0, 0, 240, 0, mColorsMany, null,
				Shader.TileMode.MIRROR);

		// 透明色轴的渐变效果
		LinearGradient twoShader = new LinearGradient(0, 0, 0, 165, mColorsTwo, null,
				Shader.TileMode.MIRROR);

		// 多色轴的画笔
		mPaintMany = new Paint(Paint.ANTI_ALIAS_FLAG);
		// 透明色轴的画笔
		mPaintTwo = new Paint(Paint.ANTI_ALIAS_FLAG);

		// 两个画笔的渐变效果赋值
		mPaintMany.setShader(manyShader);
		mPaintTwo.setShader(twoShader);

		// 准备画笔，画选中点的中间点画笔
		mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// 画笔的颜色
		mCenterPaint.setColor(Color.BLACK);
		// 接触边框宽度
		mCenterPaint.setStrokeWidth(5);
		// 选中框的画笔
		mPaintCircle = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaintCircle.setColor(Color.WHITE);
		mPaintCircle.setStrokeWidth(4);
		// 初始化选中框图片
		mBitmapSrc = null;
		mBitmapSrc = BitmapFactory.decodeResource(getResources(), R.drawable.colorcircle, null);
	}

	/**
	 * 线性插值计算
	 * @param start  起点的色值分量
	 * @param stop   终点的色值分量
	 * @param unit   起点到终点，需要拾取色点的位置
	 * @return 插值后的色值分量
	 */
	private int interpolate(int start, int stop, float unit) {
		// Math.round rounds halves upward, so a midpoint from 255 to 0 gives 255 + round(-127.5) =
		// 128.
		return start + Math.round(unit * (stop - start));
	}

	/**
	 * 判断取色方式
	 * @param colors 色列表
	 * @param unit   起点到终点，需要拾取色点的位置
	 * @return 拾取的颜色
	 */
	private int interpColor(int colors[], float unit) {
		// Positions at or past the far end return that end colour directly; positions before the
		// start are clamped to it. Other positions refresh mArgbMany or mArgbTow, which mixColor reads.
		if (unit < 0) {
			unit = 0;
		}
		if (unit >= 1) {
			return colors[colors.length - 1];
		}
		// Lists longer than three entries fill mArgbMany, shorter ones fill mArgbTow; both
		// branches return mixColor, which gives 0 until both arrays exist, so callers pick the hue
		// first and keep only the darkness call's result.
		if (colors.length > 3) {
			mixColorMany(colors, unit);
			return mixColor();
		}
		mixColorTwo(colors, unit);
		return mixColor();
	}

	/**
	 * 取色计算
	 * @return mixcolor 颜色
	 */
	private int mixColor() {
		if (mArgbMany == null || mArgbTow == null) {
			return 0;
		}
		// A fresh array on each call means an array already passed to colorArgb is not altered by
		// later picks in this class.
		mColorArgb = null;
		mColorArgb = new int[4];
		int mixcolor = 0;
		int alpha = mArgbMany[0];
		// Only the overlay's alpha counts: hue channels are scaled by (255 - alpha) / 255 and the
		// hue's own alpha is kept, so overlay alpha 0 leaves the hue unchanged and 255 gives
		// black.
		float base = 255.0f - mArgbTow[0];
		float stand = base / 255.0f;
		int red = (int) (mArgbMany[1] * stand);
		int green = (int) (mArgbMany[2] * stand);
		int blue = (int) (mArgbMany[3] * stand);
		mColorArgb[0] = alpha;
		mColorArgb[1] = red;
		mColorArgb[2] = green;
		mColorArgb[3] = blue;
		mixcolor = Color.argb(alpha, red, green, blue);
		return mixcolor;
	}

	/**
	 * 多色的色值计算
	 * @param colors  色列表
	 * @param unit    起点到终点，需要拾取色点的位置
	 */
	private void mixColorMany(int colors[], float unit) {
		mArgbMany = new int[4];
		int alphaA, redA, greenA, blueA;
		// The position maps onto the six segments: unit 0.25 gives p = 1.5, so i = 1 and fraction
		// 0.5 blend stops 1 and 2 into red 128, green 0, blue 255. i + 1 stays in range because
		// interpColor returns early for unit >= 1.
		float p = unit * (colors.length - 1);
		int i = (int) p;
		p -= i;
		// now p is just the fractional part [0...1) and i is the index
		int c0 = colors[i];
		int c1 = colors[i + 1];
		alphaA = interpolate(Color.alpha(c0), Color.alpha(c1), p);
		redA = interpolate(Color.red(c0), Color.red(c1), p);
		greenA = interpolate(Color.green(c0), Color.green(c1), p);
		blueA = interpolate(Color.blue(c0), Color.blue(c1), p);
		mArgbMany[0] = alphaA;
		mArgbMany[1] = redA;
		mArgbMany[2] = greenA;
		mArgbMany[3] = blueA;
	}

	/**
	 * 透明色的色值拾取
	 * @param colors  色列表
	 * @param unit    起点到终点，需要拾取色点的位置
	 */
	private void mixColorTwo(int colors[], float unit) {
		mArgbTow = new int[4];
		int alphaA, redA, greenA, blueA;
		// With two stops p equals unit and i is 0, so the alpha is round(unit * 255), 128 at unit
		// 0.5, and the colour channels stay 0.
		float p = unit * (colors.length - 1);
		int i = (int) p;
		p -= i;
		// now p is just the fractional part [0...1) and i is the index
		int c0 = colors[i];
		int c1 = colors[i + 1];
		alphaA = interpolate(Color.alpha(c0), Color.alpha(c1), p);
		redA = interpolate(Color.red(c0), Color.red(c1), p);
		greenA = interpolate(Color.green(c0), Color.green(c1), p);
		blueA = interpolate(Color.blue(c0), Color.blue(c1), p);
		mArgbTow[0] = alphaA;
		mArgbTow[1] = redA;
		mArgbTow[2] = greenA;
		mArgbTow[3] = blueA;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		canvas.drawRect(0, 0, 240, 165, mPaintMany);
		// The black overlay is drawn second so its alpha darkens the hue toward the bottom, as
		// mixColor computes it.
		canvas.drawRect(0, 0, 240, 165, mPaintTwo);

		if (mTrackingCenter) {
			int color = mCenterPaint.getColor();
			mCenterPaint.setStyle(Paint.Style.STROKE);

			if (mHighlightCenter) {
				mCenterPaint.setAlpha(0xFF);
			} else {
				mCenterPaint.setAlpha(0x80);
			}

			mCenterPaint.setStyle(Paint.Style.FILL);
			mCenterPaint.setColor(color);
		}

		// 修正选中框图片固定点的偏差（半径）
		mY = Util.setTouchPointY(mY);
		// The stored point passes through the same Util adjustments before the marker is drawn
		// with its top-left corner there.
		mX = Util.setTouchPointX(mX);

		if (null != mBitmapSrc) {
			canvas.drawBitmap(mBitmapSrc, mX, mY, mPaintCircle);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Measure specs are ignored because the shaders, drawn rects and touch ratios all assume
		// 240 by 165.
		setMeasuredDimension(240, 165);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mX = event.getX();
		mY = event.getY();

		/** 坐标X,Y除长宽，求得的比值在重叠的图片上取到对应的ARGB值， */
		float x, y;
		// 取色使用的Y坐标，靠近底部时取底部
		float pickY;

		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:

			mTrackingCenter = true;
			if (mListener != null) {
				mListener.reset();
			}
			mToutch = true;

			// 修正选中框图片固定点的偏差（半径）
			mY = Util.setTouchPointY(mY);
			mX = Util.setTouchPointX(mX);

			pickY = mY;
			// From y 146 down the pick snaps to full height, so y clamps to 0.999 and the overlay
			// alpha round(0.999 * 255) = 255 gives pure black.
			if (pickY >= 146.0f) {
				pickY = getHeight();
			}

			x = mX / getWidth();
			y = pickY / getHeight();

			// Ratios stay within [0, 0.999] so interpColor never takes its unit >= 1 shortcut,
			// which would skip refreshing the ARGB arrays.
			if (x >= 1) {
				x = 0.999f;
			}
			// A negative ratio is clamped to 0.
			if (x < 0) {
				x = 0;
			}
			if (y >= 1) {
				y = 0.999f;
			}
			if (y < 0) {
				y = 0;
			}
			interpColor(mColorsMany, x);
			// This must follow the hue pick, since its mixColor reads the mArgbMany just filled.
			mCenterPaint.setColor(interpColor(mColorsTwo, y));

			if (mListener != null) {
				mListener.colorChanged(mCenterPaint.getColor(), mToutch);
				mListener.colorArgb(mColorArgb);
			} else {
				return true;
			}

			break;
		case MotionEvent.ACTION_MOVE:

			// 修正选中框图片固定点的偏差（半径）
			mY = Util.setTouchPointY(mY);
			mX = Util.setTouchPointX(mX);

			pickY = mY;
			if (pickY >= 146.0f) {
				pickY = getHeight();
			}
			x = mX / getWidth();
			y = pickY / getHeight();

			if (x >= 1) {
				x = 0.999f;
			}
			if (x < 0) {
				x = 0;
			}
			if (y >= 1) {
				y = 0.999f;
			}
			if (y < 0) {
				y = 0;
			}

			interpColor(mColorsMany, x);
			mCenterPaint.setColor(interpColor(mColorsTwo, y));

			if (mListener != null) {
				mListener.colorChanged(mCenterPaint.getColor(), mToutch);
				mListener.colorArgb(mColorArgb);
			} else {
				return true;
			}

			break;
		case MotionEvent.ACTION_UP:

			// Release computes no new colour; the last one is sent again with mToutch still true,
			// then the flags are cleared.
			if (mTrackingCenter) {

				if (mListener != null) {
					// 结束事件后回送最后的颜色
					mListener.colorChanged(mCenterPaint.getColor(), mToutch);
					mListener.colorArgb(mColorArgb);

					invalidate();
				}

				mToutch = false;
				mTrackingCenter = false;
			} else {
				return true;
			}
			break;
		default:
			return true;
		}
		invalidate();
		return true;
	}

	/**
	 * 背景层，事件回调接口
	 */
	public void setChangeColorListener(ColorPalette.OnColorChangedListener listener) {
		mListener = listener;
	}

	/**
	 * 颜色变化回调：选中的颜色、是否由触摸选中，以及其 ARGB 分量
	 */
	public interface OnColorChangedListener {
		void colorChanged(int color, boolean touch);

		void colorArgb(int[] argb);

		void reset();
	}
}
