package com.pelnetro.licence.base;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.pelnetro.licence.R;

import java.util.List;

import recycler.BaseRecyclerAdapter;

/**
 * The pulled list of a BaseRefreshPullRecycler screen: its layout's refreshLayout, recyclerView and blankLayout.
 * A pull reloads from page 1, a scroll to the end asks for the next page; states are 0 data, 1 loading, 2 no
 * data, 3 network failure.
 */
final class PullRecyclerList {
    interface Loader {
        void refresh();

        void loadMore(int pageNum);
    }

    private static final String[] STATES = {"", "加载中…", "暂无数据", "网络异常，下拉重试"};
    private final SwipeRefreshLayout refreshLayout;
    private final TextView blankLayout;
    final BaseRecyclerAdapter adapter;
    final RecyclerView recyclerView;
    private final Loader loader;
    private int pageNum = 1;
    private boolean loadingMore;

    PullRecyclerList(View root, RecyclerView.LayoutManager layoutManager, BaseRecyclerAdapter adapter, final Loader loader) {
        this.adapter = adapter;
        this.loader = loader;
        refreshLayout = root.findViewById(R.id.refreshLayout);
        blankLayout = root.findViewById(R.id.blankLayout);
        recyclerView = root.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(this::refresh);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !view.canScrollVertically(1) && !loadingMore
                        && PullRecyclerList.this.adapter.getData().size() > 0) {
                    loadingMore = true;
                    loader.loadMore(pageNum + 1);
                }
            }
        });
    }

    void refresh() {
        pageNum = 1;
        loader.refresh();
    }

    @SuppressWarnings("unchecked")
    void showFirstPage(List data) {
        pageNum = 1;
        adapter.setNewData(data);
        showState(data == null || data.isEmpty() ? 2 : 0);
    }

    @SuppressWarnings("unchecked")
    void appendPage(List data) {
        if (data != null && !data.isEmpty()) {
            pageNum++;
        }
        adapter.addData(data);
        finishRefresh();
    }

    void showState(int state) {
        finishRefresh();
        blankLayout.setText(STATES[state]);
        blankLayout.setVisibility(state == 0 ? View.GONE : View.VISIBLE);
    }

    void finishRefresh() {
        loadingMore = false;
        refreshLayout.setRefreshing(false);
    }
}
