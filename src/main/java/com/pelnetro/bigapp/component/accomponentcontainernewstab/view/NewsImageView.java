/*
 * Image view whose height follows its measured width at a perHeight to perWidth ratio from the
 * NImageView attributes, each defaulting to 1. For example, a width of 300 with ratio 9:16 gives
 * 300*9/16 = 168 after integer division.
 */
package com.pelnetro.bigapp.component.accomponentcontainernewstab.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.pelnetro.bigapp.component.accomponentcontainernewstab.R;

public class NewsImageView extends AppCompatImageView {

    private int mPerheight;
    private int mPerWidth;

    public NewsImageView(Context context) {
        this(context, null);
    }

    public NewsImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NewsImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.NImageView);
        mPerheight = ta.getInt(R.styleable.NImageView_perHeight, 1);
        mPerWidth = ta.getInt(R.styleable.NImageView_perWidth, 1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int measuredWidth = getMeasuredWidth();
        ViewGroup.LayoutParams layoutParams = getLayoutParams();
        // Multiplying before dividing keeps precision, and the height is also written into the
        // layout params.
        layoutParams.height = measuredWidth * mPerheight / mPerWidth;
        setMeasuredDimension(measuredWidth, layoutParams.height);
    }
}
