/*
 * Sizes a RelativeLayout so that its height is a fixed multiple of its width whenever a positive
 * multiplier is set, either by the height_times layout attribute or by setHeightTimes. Otherwise
 * it keeps the height the parent offers. The multiplier is parsed once during inflation and read
 * on every onMeasure pass.
 */
package com.pelnetro.bigapp.component.accomponentitemauthenterprise.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.pelnetro.bigapp.component.accomponentitemauthenterprise.R;

/**
 * 高度按宽度倍数固定的RelativeLayout，倍数未设置时使用测量高度
 */
public class FixHeightRelativeLayout extends RelativeLayout {
    /**
     * A value of 0 or less means no multiplier, so the parent's height is used.
     */
    private double heightTimes = 0;

    /**
     * This constructor skips init, so heightTimes stays 0 unless setHeightTimes is called.
     */
    public FixHeightRelativeLayout(Context context) {
        super(context);
    }

    public FixHeightRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public FixHeightRelativeLayout(Context context, AttributeSet attrs,
                                   int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable
                .FixHeightRelativeLayout);
        String heightTimesStr = typedArray.getString(R.styleable
                .FixHeightRelativeLayout_height_times);
        if (!TextUtils.isEmpty(heightTimesStr)){
            // A string that Double.valueOf cannot parse is dropped in the catch, leaving
            // heightTimes at 0.
            try{
                heightTimes =Double.valueOf(heightTimesStr);
            }catch (Exception e){
            }
        }
        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize(0, spec) yields the spec size for EXACTLY and AT_MOST, and 0 for
        // UNSPECIFIED.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec),
                getDefaultSize(0, heightMeasureSpec));
        int childWidthSize = getMeasuredWidth();
        int childHeightSize = getMeasuredHeight();
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
        if (heightTimes > 0) {
            // Example: a width of 300 with heightTimes 0.5 gives an exact height of 150; the int
            // cast truncates any fraction.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (childWidthSize * heightTimes),
                    MeasureSpec.EXACTLY);
        } else {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(childHeightSize, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setHeightTimes(double heightTimes) {
        this.heightTimes = heightTimes;
    }
}
