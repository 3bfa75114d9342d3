package com.pelnetro.licence.base;

import android.support.v7.widget.RecyclerView;

import com.pelnetro.licence.R;

import recycler.BaseRecyclerAdapter;

/**
 * Screen whose layout is a pulled list (refreshLayout, recyclerView, blankLayout) that its BaseListPresenter2
 * fills page by page.
 */
public abstract class BaseRefreshPullRecyclerActivity<P extends BaseListPresenter2> extends BaseActivity<P> implements PullRecyclerScreen {
    private PullRecyclerList list;

    @Override
    public PullRecyclerList pullList() {
        return list;
    }

    /** The layout's list, which createAdapter may already decorate before the pulled list is made. */
    @Override
    public RecyclerView getRecyclerView() {
        return findViewById(R.id.recyclerView);
    }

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

    /** The first load, as a pull does it (through refreshData, which a screen may extend). */
    @Override
    public void initData() {
        super.initData();
        refreshData();
    }

    @Override
    public void showBlankLayout(int state) {
        list.showState(state);
    }

    public void showError() {
        list.showState(3);
    }
}
