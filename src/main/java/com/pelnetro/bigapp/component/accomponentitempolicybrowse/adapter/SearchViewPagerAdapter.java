package com.pelnetro.bigapp.component.accomponentitempolicybrowse.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.pelnetro.common.adapter.TabViewPagerAdapter;

import java.util.List;

/**
 * The pages of the industry tabs, one fragment and title each; a search gives new fragments in a new adapter.
 */
public class SearchViewPagerAdapter extends TabViewPagerAdapter {

    public SearchViewPagerAdapter(List<Fragment> fragments, List<String> titles, FragmentManager fragmentManager) {
        super(fragments, titles, fragmentManager);
    }
}
