package com.pelnetro.common.pulllistview;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * The rows of a {@link RecyclerViewFragment}: each one in the item layout of the list's params, filled by the
 * fragment.
 */
public class RecyclerViewAdapter extends BaseQuickAdapter<JsonObject, BaseViewHolder> {
    private final RecyclerViewFragment fragment;

    public RecyclerViewAdapter(ListParams params, List<JsonObject> data, RecyclerViewFragment fragment) {
        super(params.getItemLayoutId(), data);
        this.fragment = fragment;
    }

    @Override
    protected void convert(BaseViewHolder helper, JsonObject item) {
        fragment.customRenderItem(helper, item);
    }
}
