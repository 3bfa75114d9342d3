package com.pelnetro.licence.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.pelnetro.common.adapter.TabViewPagerAdapter;
import com.pelnetro.common.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The app's tab bar with tabs of equal width, over a pager that it fills with the fragments.
 */
public class FixSlidingTabLayout extends SlidingTabLayout {

    public FixSlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTabSpaceEqual(true);
    }

    /** Shows the fragments in the pager, fragment i under titles[i]. */
    public void setViewPager(ViewPager viewPager, String[] titles, FragmentManager manager, ArrayList<Fragment> fragments) {
        viewPager.setAdapter(new TabViewPagerAdapter(fragments, Arrays.asList(titles), manager));
        setViewPager(viewPager, titles);
    }
}
