/*
 * Paged news list for one category, built on RecyclerViewFragment and rendered row by row through
 * NewsViewWrapper. VideoListUtils manages inline video under a tag made of VIDEO_TAG plus the
 * category id. Playback pauses and resumes with the lifecycle and with tab visibility. A
 * NewsListRefreshEvent triggers autoRefresh, and getParams adds a pageNum counter to each request.
 */
package com.pelnetro.bigapp.component.accomponentcontainernewstab.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentcontainernewstab.R;
import com.pelnetro.bigapp.component.accomponentcontainernewstab.adapter.NewsListAdapter;
import com.pelnetro.common.detail.ArticleListDTO;
import com.pelnetro.common.detail.NewsListRefreshEvent;
import com.pelnetro.common.detail.video.VideoListUtils;
import com.pelnetro.common.module.news.NewsViewWrapper;
import com.pelnetro.common.pulllistview.RecyclerViewFragment;
import com.pelnetro.common.utils.GsonUtil;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NewsListFragment extends RecyclerViewFragment {

    public final static String VIDEO_TAG = "NEWS_VIDEO_TAG";
    /**
     * Bound to the recycler view in onCreateView and released in onDestroy.
     */
    private VideoListUtils videoListUtils = new VideoListUtils();

    @Override
    public void initListAdapter() {
        mListAdapter = new NewsListAdapter(mParams, new ArrayList<JsonObject>(), this);
    }

    @Override
    public void customRenderItem(BaseViewHolder baseViewHolder, JsonObject jsonObject) {
        ArticleListDTO articleListDTO = GsonUtil.jsonToBean(jsonObject.toString(), ArticleListDTO.class);
        // Read handling is on only when the string resource equals "true".
        boolean isHandleRead = "true".equals(mContext.getString(R.string.tab_news_handle_read));
        NewsViewWrapper newsViewWrapper = new NewsViewWrapper(mContext, isHandleRead);
        // The tag matches the one given to videoListUtils, so each tab's videos are grouped apart
        // from other tabs.
        newsViewWrapper.renderView(articleListDTO, baseViewHolder.itemView,baseViewHolder.getAdapterPosition(),VIDEO_TAG+getArguments().getString("id"));
    }

    @Override
    public void onRecyclerViewItemClick(View view, JsonObject jsonObject, int position) {

    }



    @Subscribe
    public void onEventMainThread(NewsListRefreshEvent newsListRefreshEvent) {
        autoRefresh();
    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so the list follows refresh events
        // for the whole fragment life.
        EventBus.getDefault().register(this);

    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        // Needs the "id" argument that NewsFragment sets, and mRecyclerView exists only after
        // super.onCreateView.
        videoListUtils.onCreate(getActivity(),mRecyclerView,VIDEO_TAG+getArguments().getString("id"));
        return view;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        videoListUtils.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        videoListUtils.onPause();
    }
    @Override
    public void onResume() {
        super.onResume();
        videoListUtils.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The ViewPager toggles this hint on tab switches, so hidden tabs pause their video and
        // the shown tab resumes.
        if (isVisibleToUser) {
            videoListUtils.onResume();
        }else
        {
            videoListUtils.onPause();
        }
    }
    /**
     * Reset to 1 for mode "DOWN" and incremented for any other mode. For example, a pull-down
     * followed by two more loads sends 1, then 2, then 3.
     */
    private int pageNum=1;

    @Override
    protected JsonObject getParams(String mode, Long offset, Object params) {

        JsonObject jsonObject = super.getParams(mode, offset, params);
        if(mode== "DOWN"){
            pageNum=1;
        }else{
            pageNum++;
        }
        jsonObject.addProperty("pageNum",pageNum);


        return jsonObject;
    }

    @Override
    public String getEmptyTip() {
        return "暂无相关资讯";
    }

}
