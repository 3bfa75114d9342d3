package com.pelnetro.bigapp.component.accomponentitemsnapshot.snapshot.windcloudboard;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.bigapp.component.accomponentitemappeal.adapter.SearchViewPagerAdapter;
import com.pelnetro.bigapp.component.accomponentitemsnapshot.R;
import com.pelnetro.common.activity.CommonFragment;
import com.pelnetro.common.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * The star observer board: this month's and last month's rankings as two pages.
 */
public class SnapshotWindCloudStarObserverListFragment extends CommonFragment {
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener viewPagerChangeListener;
    private final List<SnapshotWindCloudStarObserverHistoryItemFragment> pages = new ArrayList<>();

    public static SnapshotWindCloudStarObserverListFragment createNew() {
        return new SnapshotWindCloudStarObserverListFragment();
    }

    @Override
    public View onCreateCustomView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_snapshot_windcloud_star, container, false);
        viewPager = (ViewPager) view.findViewById(R.id.star_viewpager);
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        List<String> titles = new ArrayList<>();
        titles.add(getString(R.string.snapshot_windcloud_this_month));
        titles.add(getString(R.string.snapshot_windcloud_last_month));
        pages.clear();
        for (int i = 0; i < titles.size(); i++) {
            pages.add(SnapshotWindCloudStarObserverHistoryItemFragment.createNew(
                    String.valueOf(calendar.get(Calendar.YEAR)), String.valueOf(calendar.get(Calendar.MONTH) + 1)));
            calendar.add(Calendar.MONTH, -1);
        }
        viewPager.setAdapter(new SearchViewPagerAdapter(pages, titles, getChildFragmentManager()));
        ((SlidingTabLayout) view.findViewById(R.id.star_tablayout)).setViewPager(viewPager,
                titles.toArray(new String[titles.size()]));
        if (viewPagerChangeListener != null) {
            viewPager.addOnPageChangeListener(viewPagerChangeListener);
        }
        return view;
    }

    /** Hears the change between this month's and last month's page. */
    public void setViewPagerChangeListener(ViewPager.OnPageChangeListener listener) {
        this.viewPagerChangeListener = listener;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(listener);
        }
    }

    @Override
    public void refresh() {
        for (SnapshotWindCloudStarObserverHistoryItemFragment page : pages) {
            if (page.isAdded()) {
                page.reload();
            }
        }
    }
}
