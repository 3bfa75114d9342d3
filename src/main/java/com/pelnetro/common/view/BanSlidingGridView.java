package com.pelnetro.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/** A grid that does not scroll: it is as tall as all its rows, for use inside a scrolling page. */
public class BanSlidingGridView extends GridView {

    public BanSlidingGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
