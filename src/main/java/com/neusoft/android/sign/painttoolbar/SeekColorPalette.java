/*
 * Draws a 70 by 165 brightness slider for the current pen colour: a solid bar in mCurrentColor
 * overlaid by a vertical gradient from transparent to opaque white, with an ImageView cursor added
 * as a child. Dragging moves the cursor and turns the vertical ratio into a white amount, which
 * mixColor blends into mCurrentColor and sends through the listener. setChangeColor swaps the base
 * colour and resetPoint returns the cursor to the top.
 */
package com.neusoft.android.sign.painttoolbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.neusoft.android.sign.R;
import com.neusoft.android.sign.util.Util;

/**
 * 绘图层的调色板（单色轴）
 */

public class SeekColorPalette extends ViewGroup {

	private SeekColorPalette.OnSeekColorChangedListener mOnSeekColorChangedListener;
	/** 选择的颜色 */
	private int[] mCurrentColor;
	private int mColorWhite;
	private ImageView mLeftImageView;
	/** 单色轴的画笔 */
	private Paint mPaintRed;
	private Paint mPaintWhite;
	/** 是否处于按下状态 */
	public boolean mTouchFlag = false;
	private boolean mTrackingCenter;
	private boolean mHighlightCenter;
	/** 游标视图的底部坐标 */
	private int mLeftViewButtom;
	private float mY;
	private Paint mCenterPaint;
	float startY = 0;

	// 单色轴透明度变化颜色值
	private int[] mArgbWhite = { 0x00ffffff,
			0xffffffff };

	public SeekColorPalette(Context context, AttributeSet attrs) {
		super(context, attrs);

		// 白色打底的渐变效果
		LinearGradient whiteShader = new LinearGradient(0, 0, 0, 165, mArgbWhite, null,
				Shader.TileMode.MIRROR);

		// 单色轴的画笔
		mPaintRed = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaintWhite = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaintWhite.setShader(whiteShader);

		// 准备画笔，画选中点的中间点画笔
		mCenterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mCenterPaint.setColor(Color.BLACK);

		// 生成游标子视图
		mLeftImageView = new ImageView(context);
		// 设置展示的视图的布局属性
		mLeftImageView.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		// 设置展示的视图的背景图片
		mLeftImageView.setBackgroundResource(R.drawable.seekpoint);
		// 把子视图添加到根视图中
		addView(mLeftImageView);

		// ViewGroup skips onDraw by default; clearing this flag is what lets the bar be drawn.
		this.setWillNotDraw(false);
	}

	/**
	 * 取色计算
	 * 
	 * @return mCurrentColor 临时的颜色存储
	 */
	private int mixColor() {
		if (mCurrentColor == null) {
			return 0;
		}
		// Each channel moves toward white by the white amount w as c * (255 - w) / 255 + w, with
		// alpha kept; w = 0 leaves the colour unchanged, w = 255 makes every channel 255, and for
		// red 255, 0, 0 with w = 128 green and blue become 128.
		float base = 255.0f - mColorWhite;
		float stand = base / 255.0f;
		int alpha = mCurrentColor[0];
		int red = (int) (mCurrentColor[1] * stand) + mColorWhite;
		int green = (int) (mCurrentColor[2] * stand) + mColorWhite;
		int blue = (int) (mCurrentColor[3] * stand) + mColorWhite;
		return Color.argb(alpha, red, green, blue);
	}

	/**
	 * 线性插值计算
	 * 
	 * @param start
	 *            起点的色值分量
	 * @param stop
	 *            终点的色值分量
	 * @param unit
	 *            色值的位置
	 * @return 插值后的色值分量
	 */
	private int interpolate(int start, int stop, float unit) {
		return start + Math.round(unit * (stop - start));
	}

	/**
	 * 色值拾取
	 * 
	 * @param colors
	 *            白色（打底色）的渐变色
	 * @param unit
	 *            色值位置
	 */
	private void mixColorWhite(int colors[], float unit) {
		float p = unit * (colors.length - 1);
		int i = (int) p;
		p -= i;

		int c0 = colors[i];
		int c1 = colors[i + 1];
		// Only the gradient's alpha at the position is kept as the white amount; unit 0.5 gives
		// round(127.5) = 128.
		mColorWhite = interpolate(Color.alpha(c0), Color.alpha(c1), p);
	}

	/**
	 * 取色
	 * 
	 * @return 取色后的颜色
	 */
	public int getMixCurrentPaint() {
		return mixColor();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// Until setChangeColor supplies a colour the bar defaults to opaque red.
		if (null == mCurrentColor) {
			mCurrentColor = new int[4];
			mCurrentColor[0] = 0xff;
			mCurrentColor[1] = 0xff;
			mCurrentColor[2] = 0x00;
			mCurrentColor[3] = 0x00;
		}

		// 单色轴的红色画笔
		int redColor = Color.argb(mCurrentColor[0], mCurrentColor[1], mCurrentColor[2], mCurrentColor[3]);
		mPaintRed.setColor(redColor);

		canvas.drawRect(12, 0, 58, 165, mPaintRed);
		canvas.drawRect(12, 0, 58, 165, mPaintWhite);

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
	}

	/**
	 * 布局（位置）
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Any layout pass puts the cursor back at the top, undoing drag offsets just as resetPoint
		// does.
		mLeftViewButtom = mLeftImageView.getMeasuredHeight();
		mLeftImageView.layout(0, 0, getMeasuredWidth(), mLeftViewButtom);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int measuredWidth = 70;
		setMeasuredDimension(measuredWidth, 165);

		int imageWidth = measuredWidth;
		Drawable drawable = mLeftImageView.getBackground();
		// The cursor is measured exactly at the full 70-pixel width and the intrinsic height of
		// the seekpoint background set in the constructor.
		int imageHeight = drawable.getIntrinsicHeight();
		mLeftImageView.measure(MeasureSpec.makeMeasureSpec(imageWidth, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(imageHeight, MeasureSpec.EXACTLY));
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mY = event.getY();
		switch (event.getAction()) {

		case MotionEvent.ACTION_DOWN:

			mY = Util.setSeekTouchPointY(mY);

			mTrackingCenter = true;
			// 初始化Y轴点
			startY = mY;
			// 起始位置
			int startTop = mLeftImageView.getTop();
			// Touch down moves the cursor so its centre lands on the adjusted point and records
			// that point in startY; it computes no colour and calls no listener.
			int needMoveDistince = startTop + (int) (mLeftImageView.getHeight() / 2.0f);
			mHighlightCenter = true;

			int moveDistince = (int) (mY - needMoveDistince);
			mLeftImageView.offsetTopAndBottom(moveDistince);
			invalidate();

			mTouchFlag = true;

			return true;
		case MotionEvent.ACTION_MOVE:
			mY = Util.setSeekTouchPointY(mY);
			float y = mY / getHeight();
			if (y >= 1) {
				y = 0.999f;
			}
			if (y < 0) {
				y = y + 1;
			}
			mixColorWhite(mArgbWhite, y);
			mCenterPaint.setColor(mixColor());
			getMixCurrentPaint();
			// 修正点的偏差
			int step = (int) (mY - startY);
			mLeftImageView.offsetTopAndBottom(step);

			// No null check is made here, so setSeekColorListener must be called before a drag.
			mOnSeekColorChangedListener.seekColorListener(mCenterPaint.getColor(), mTouchFlag);

			startY = mY;
			break;
		case MotionEvent.ACTION_UP:
			// mTouchFlag drops back to false on release, and no listener call is made.
			if (mTrackingCenter) {
				mTouchFlag = false;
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
	 * 重置游标位置
	 */
	public void resetPoint() {
		int nowTop = mLeftImageView.getTop();
		// Offsetting by minus the current top puts the cursor back at 0.
		int needMoveDistince = 0 - nowTop;
		mLeftImageView.offsetTopAndBottom(needMoveDistince);
	}

	/**
	 * 设置当前的画笔颜色
	 */
	public void setChangeColor(int[] changColor) {
		if (null != changColor) {
			// The array is stored, not copied, and must hold alpha, red, green, blue in that
			// order; a null array is ignored, and the new colour shows on the next draw.
			mCurrentColor = changColor;
		}
	}

	/**
	 * 颜色变化时的回调接口
	 */
	public void setSeekColorListener(SeekColorPalette.OnSeekColorChangedListener listener) {
		mOnSeekColorChangedListener = listener;
	}

	/**
	 * 单色轴颜色变化回调：选中的颜色与触摸标志
	 */
	public interface OnSeekColorChangedListener {
		void seekColorListener(int color, boolean touch);
	}
}
