package com.pelnetro.licence.base;

import android.support.v7.widget.RecyclerView;

import java.util.List;

import recycler.BaseRecyclerAdapter;

/**
 * Fragment whose layout is a pulled list (refreshLayout, recyclerView, blankLayout) that its
 * BaseFragmentPresenter2 fills page by page.
 */
public abstract class BaseRefreshPullRecyclerFragment<P extends BaseFragmentPresenter2> extends BaseFragment<P> {
    private PullRecyclerList list;

    protected abstract RecyclerView.LayoutManager createLayoutManager();

    protected abstract BaseRecyclerAdapter createAdapter();

    @Override
    protected void initView() {
        super.initView();
        list = new PullRecyclerList(rootView, createLayoutManager(), createAdapter(), new PullRecyclerList.Loader() {
            @Override
            public void refresh() {
                presenter.onResume();
            }

            @Override
            public void loadMore(int pageNum) {
                presenter.onLoadMore(pageNum);
            }
        });
    }

    public RecyclerView getRecyclerView() {
        return list.recyclerView;
    }

    public void refreshData() {
        list.refresh();
    }

    public BaseRecyclerAdapter getAdapter() {
        return list.adapter;
    }

    public void showFirstPage(List data) {
        list.showFirstPage(data);
    }

    public void appendPage(List data) {
        list.appendPage(data);
    }

    public void showData(List data) {
        list.showFirstPage(data);
    }

    public void showState(int state) {
        list.showState(state);
    }

    public void showBlankLayout(int state) {
        list.showState(state);
    }

    public void hideProgress() {
        list.finishRefresh();
    }

    public void hideRefresh() {
        list.finishRefresh();
    }

    public void finishRefresh(boolean success) {
        list.finishRefresh();
    }
}
