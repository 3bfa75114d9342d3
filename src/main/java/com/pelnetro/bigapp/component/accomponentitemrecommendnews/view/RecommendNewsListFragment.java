/*
 * Paged article list built on the generic RecyclerViewFragment. Each item's JSON is parsed into an
 * ArticleListDTO and drawn by NewsViewWrapper, and a page number is added to every request's
 * parameters. The base URL is read from the arguments before the base class builds the view.
 */
package com.pelnetro.bigapp.component.accomponentitemrecommendnews.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.pelnetro.common.detail.ArticleListDTO;
import com.pelnetro.common.module.news.NewsViewWrapper;
import com.pelnetro.common.pulllistview.RecyclerViewFragment;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.component.accomponentitemrecommendnews.R;

public class RecommendNewsListFragment extends RecyclerViewFragment {
    private String baseUrl;
    /**
     * Page counter kept across requests. It is reset to 1 on a DOWN action and incremented on any
     * other.
     */
    private int pageNum = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        baseUrl = getArguments().getString(RecommendNewsListActivity.KEY_URL);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onRecyclerViewItemClick(View view, JsonObject itemData, int position) {
        ArticleListDTO dto = GsonUtil.jsonToBean(itemData.toString(),ArticleListDTO.class);
    }

    @Override
    public void customRenderItem(BaseViewHolder holder, JsonObject itemData) {
        // The read flag is true only when the string resource is exactly "true". It is looked up
        // again for every rendered item.
        boolean isRead = "true".equals(mContext.getString(R.string.recommend_news_handle_read));
        ArticleListDTO dto = GsonUtil.jsonToBean(itemData.toString(),ArticleListDTO.class);
        //统一处理资讯item显示
        NewsViewWrapper wrapper = new NewsViewWrapper(mContext, isRead);
        wrapper.renderView(dto, holder.itemView);
    }

    @Override
    protected JsonObject getParams(String action, Long id, Object parentId) {
        JsonObject jsonParam = super.getParams(action, id, parentId);
        // Example: a DOWN call sends pageNum 1, and the next two non-DOWN calls send 2 and then 3.
        if (action == "DOWN") {
            pageNum = 1;
        } else {
            pageNum ++;
        }
        // Added on top of the base parameters, replacing any pageNum property already there.
        jsonParam.addProperty("pageNum", pageNum);
        return jsonParam;
    }
}
