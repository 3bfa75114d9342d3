package com.pelnetro.licence.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetro.common.adapter.TabViewPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * A row of equally wide tabs over a view pager: a tab's click shows its page, the shown page's tab is marked and
 * underlined.
 */
public class FixSlidingTabLayout extends LinearLayout {
    private static final int SELECTED = Color.parseColor("#1890FF");
    private static final int NORMAL = Color.parseColor("#666666");
    private final Paint indicator = new Paint();
    private ViewPager pager;

    public FixSlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        indicator.setColor(SELECTED);
    }

    /** Shows the fragments in the pager, fragment i under titles[i]. */
    public void setViewPager(ViewPager viewPager, String[] titles, FragmentManager manager, ArrayList<Fragment> fragments) {
        pager = viewPager;
        viewPager.setAdapter(new TabViewPagerAdapter(fragments, Arrays.asList(titles), manager));
        removeAllViews();
        for (int i = 0; i < titles.length; i++) {
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            final int page = i;
            tab.setOnClickListener(v -> viewPager.setCurrentItem(page));
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                mark();
            }
        });
        mark();
    }

    private void mark() {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == pager.getCurrentItem() ? SELECTED : NORMAL);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (pager != null && pager.getCurrentItem() < getChildCount()) {
            View tab = getChildAt(pager.getCurrentItem());
            float height = getResources().getDisplayMetrics().density * 2;
            canvas.drawRect(tab.getLeft(), getHeight() - height, tab.getRight(), getHeight(), indicator);
        }
    }
}
