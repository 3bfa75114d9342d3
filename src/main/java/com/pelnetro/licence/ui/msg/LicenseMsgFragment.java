package com.pelnetro.licence.ui.msg;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;

import com.pelnetro.licence.R;
import com.pelnetro.licence.base.BaseRefreshPullRecyclerFragment;
import com.pelnetro.common.pulllistview.WrapContentLinearLayoutManager;

import recycler.BaseRecyclerAdapter;

/**
 * A licence's (or material's) footprints, a page at a time: by place for type "1", else its own and its owner's.
 */
public class LicenseMsgFragment extends BaseRefreshPullRecyclerFragment<LicenseMsgPresenter> {

    public static LicenseMsgFragment newInstance(String type, String licenseId, boolean isMaterial) {
        LicenseMsgFragment fragment = new LicenseMsgFragment();
        Bundle args = new Bundle();
        args.putString("Type", type);
        args.putString("licenseId", licenseId);
        args.putBoolean("is_material", isMaterial);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_refresh_layout;
    }

    @Override
    protected void injectComponent() {
        getFragmentComponent().inject(this);
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new WrapContentLinearLayoutManager(getContext());
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        return new FootprintAdapter();
    }

    @Override
    public FootprintAdapter getAdapter() {
        return (FootprintAdapter) super.getAdapter();
    }

    /** @return how the rows of the type show a footprint: with its kind, except for the footprints by place */
    public boolean createAdapter(Context context, String type) {
        return !"1".equals(type);
    }
}
