package com.pelnetro.licence.base;

import android.support.v7.widget.RecyclerView;

import java.util.List;

import recycler.BaseRecyclerAdapter;

/**
 * Fragment whose layout is a pulled list (refreshLayout, recyclerView, blankLayout) that its
 * BaseFragmentPresenter2 fills page by page.
 */
public abstract class BaseRefreshPullRecyclerFragment<P extends BaseFragmentPresenter2> extends BaseFragment<P> implements PullRecyclerScreen {
    private PullRecyclerList list;

    @Override
    public PullRecyclerList pullList() {
        return list;
    }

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
