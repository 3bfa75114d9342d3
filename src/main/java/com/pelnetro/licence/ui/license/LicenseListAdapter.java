/*
 * Binds licence entities into LicenseViewHolder rows inflated from select_lisence_item, and hands
 * the one selection listener given at construction to every bound row.
 */
package com.pelnetro.licence.ui.license;

import com.pelnetro.licence.R;
import com.pelnetro.licence.entity.LincenseEntity;

import adapters.LicenseSelectListener;
import recycler.BaseRecyclerAdapter;

/**
 * 证照选择适配器
 */

public class LicenseListAdapter extends BaseRecyclerAdapter<LincenseEntity, LicenseViewHolder> {

    private LicenseSelectListener selectListener;

    public LicenseListAdapter(LicenseSelectListener licenseSelectListener) {
        super(R.layout.select_lisence_item);
        selectListener=licenseSelectListener;
    }


    @Override
    protected void convert(LicenseViewHolder helper, LincenseEntity item) {
        // Null entries are not bound, so a recycled row keeps whatever it showed before.
        if (item != null) {
            helper.bind(item,selectListener);
        }
    }
}
