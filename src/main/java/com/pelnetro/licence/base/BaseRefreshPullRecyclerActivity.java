package com.pelnetro.licence.base;

import android.support.v7.widget.RecyclerView;

import java.util.List;

import recycler.BaseRecyclerAdapter;

/**
 * Screen whose layout is a pulled list (refreshLayout, recyclerView, blankLayout) that its BaseListPresenter2
 * fills page by page.
 */
public abstract class BaseRefreshPullRecyclerActivity<P extends BaseListPresenter2> extends BaseActivity<P> {
    private PullRecyclerList list;

    protected abstract RecyclerView.LayoutManager createLayoutManager();

    protected abstract BaseRecyclerAdapter createAdapter();

    @Override
    public void initView() {
        super.initView();
        list = new PullRecyclerList(getWindow().getDecorView(), createLayoutManager(), createAdapter(),
                new PullRecyclerList.Loader() {
                    @Override
                    public void refresh() {
                        presenter.onRefresh();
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

    @Override
    public void showBlankLayout(int state) {
        list.showState(state);
    }

    public void showError() {
        list.showState(3);
    }
}
