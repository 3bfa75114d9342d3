/*
 * Horizontal row of star images that shows a score and, when ratable, lets a touch set it. The
 * constructor reads the drawables, the padding and the minimum score from XML attributes. initView
 * must then build the stars and record each star's left edge in points, and setRate and touches
 * work only after that, since both go through the star list. A touch turns its x position into a
 * star count through calculateStar and passes it to setRate, which rebuilds the row and informs
 * the listener. setStarCount has to come before initView, because it replaces points with a new
 * empty array.
 */
package com.pelnetro.bigapp.component.accomponentitemsnapshot.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.pelnetro.bigapp.component.accomponentitemsnapshot.R;

import java.util.ArrayList;
import java.util.List;

public class StarRatingView extends LinearLayout {

    private Context mContext;

    private Drawable on;
    private Drawable off;
    private Drawable half;
    private float halfStarWidth;
    private float starWidth;
    private float padding;
    private boolean ratable;
    /**
     * When false, touches are not consumed and setRate leaves unlit stars out of the row.
     */
    private boolean touched = true;
    private int paddingLeft;
    private int starCount = 5;
    /**
     * Score returned when a touch lies past the last star's left edge.
     */
    private int maxScore = starCount;
    private int minScore;
    private float[] points = new float[maxScore];
    private List<ImageView> list;

    private OnRateChangeListener onRateChangeListener;

    public StarRatingView(Context context) {
        super(context);
        this.mContext = context;
    }

    public StarRatingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        TypedArray typeArray = context.obtainStyledAttributes(attrs, R.styleable.StarRatingView);

        on = typeArray.getDrawable(R.styleable.StarRatingView_stat_on);
        off = typeArray.getDrawable(R.styleable.StarRatingView_stat_off);
        half = typeArray.getDrawable(R.styleable.StarRatingView_stat_half);
        ratable = typeArray.getBoolean(R.styleable.StarRatingView_ratable, false);
        // The on drawable must come from XML, because its intrinsic width sizes the stars; padding
        // defaults to a third of it, so 36 px stars give 12 px.
        halfStarWidth = on.getIntrinsicWidth() / 2;
        starWidth = on.getIntrinsicWidth();
        padding = typeArray.getDimension(R.styleable.StarRatingView_star_padding, starWidth / 3);
        // Captured once here, so later padding changes do not shift the touch calculation.
        paddingLeft = getPaddingLeft();
        minScore = typeArray.getInteger(R.styleable.StarRatingView_min_score, 0);

        setOrientation(LinearLayout.HORIZONTAL);
        typeArray.recycle();
    }

    /**
     * 初始化星星视图，并记录每颗星的起始位置
     */
    public void initView() {
        list = new ArrayList<ImageView>();
        for (int i = 0; i < starCount; i++) {
            ImageView img = new ImageView(mContext);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // Inner stars get half the padding on each side, the first star only on its right and
            // the last only on its left, so neighbours sit a full padding apart. The cast happens
            // before the division, so 13.5 becomes 13 and then 6.
            if (i != 0 && i != (starCount - 1)) {
                layoutParams.setMargins((int) padding / 2, 0, (int) padding / 2, 0);
                // Left edge of star i: with 36 px stars and 12 px padding, points are 0, 48, 96,
                // 144, 192.
                points[i] = starWidth * i + padding * i;
            }
            if (i == 0) {
                layoutParams.setMargins(0, 0, (int) padding / 2, 0);
                points[0] = 0;
            }
            if (i == (starCount - 1)) {
                layoutParams.setMargins((int) padding / 2, 0, 0, 0);
                points[i] = starWidth * i + padding * i;
            }
            img.setLayoutParams(layoutParams);
            img.setImageDrawable(off);
            list.add(img);
            addView(list.get(i));
        }
    }

    public void setTouched(boolean touched) {
        this.touched = touched;
    }

    /**
     * Values below minScore are ignored. Otherwise the first rate stars are lit, and the listener is
     * told only when the view is ratable.
     */
    public void setRate(int rate) {
        if (rate < minScore) {
            return;
        }
        // The row is rebuilt from scratch so that unlit stars can be dropped when touched is
        // false; rate 3 of 5 lights stars 0 to 2.
        removeAllViews();
        for (int j = 0; j < list.size(); j++) {
            if (j < rate) {
                list.get(j).setImageDrawable(on);
                addView(list.get(j));
            } else if (touched) {
                list.get(j).setImageDrawable(off);
                addView(list.get(j));
            }
        }
        if (ratable && onRateChangeListener != null) {
            onRateChangeListener.onRateChange(rate);
        }
    }

    public void setRateWithoutListener(int rate) {
        if (rate < minScore) {
            return;
        }
        removeAllViews();
        for (int j = 0; j < list.size(); j++) {
            if (j < rate) {
                list.get(j).setImageDrawable(on);
                addView(list.get(j));
            } else if (touched) {
                list.get(j).setImageDrawable(off);
                addView(list.get(j));
            }
        }
    }

    public void setOnRateChangeListener(OnRateChangeListener onRateChangeListener) {
        this.onRateChangeListener = onRateChangeListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touched) {
            return false;
        }
        // Non-ratable views fall back to default handling, while ratable ones rate on every touch
        // event, moves included, and consume it.
        if (!ratable) {
            return super.onTouchEvent(event);
        }
        setRate(calculateStar(event.getX()));
        return true;
    }

    private int calculateStar(float touchX) {
        // Returns the index of the first left edge beyond the touch, which is the number of stars
        // to light. With the points above, x 60 first meets 96 and gives 2, and a touch before the
        // first edge gives 0.
        touchX -= paddingLeft;
        for (int i = 0; i < points.length; i++) {
            if (points[i] > touchX) {
                return i;
            }
        }
        return maxScore;
    }

    /**
     * Listener to register rating changes.
     */
    public interface OnRateChangeListener {
        /**
         * Called when rating state change.
         *
         * @param ratingScore the number of lit stars
         */
        public void onRateChange(int ratingScore);
    }

    public int getStarCount() {
        return starCount;
    }

    public void setStarCount(int starCount) {
        // Counts of zero or less are ignored; otherwise the maximum score follows the count.
        if (starCount <= 0) {
            return;
        }
        this.starCount = starCount;
        maxScore = starCount;
        points = new float[starCount];
    }
}
