package com.pelnetro.bigapp.component.accomponentcontainernewstab.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentcontainernewstab.R;
import com.pelnetro.common.pulllistview.ListParams;
import com.pelnetro.common.pulllistview.RecyclerViewFragment;

import java.util.List;

/**
 * The articles of a news column, each in an article row that the list fragment fills.
 */
public class NewsListAdapter extends BaseQuickAdapter<JsonObject, BaseViewHolder> {
    private final RecyclerViewFragment fragment;

    public NewsListAdapter(ListParams params, List<JsonObject> data, RecyclerViewFragment fragment) {
        super(R.layout.item_news_article, data);
        this.fragment = fragment;
    }

    @Override
    protected void convert(BaseViewHolder helper, JsonObject item) {
        fragment.customRenderItem(helper, item);
    }
}
