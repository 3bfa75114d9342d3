package com.pelnetro.licence.base;

/**
 * Presenter of a screen's pulled list: a pull reloads, a scroll to the end loads the next page.
 */
public class BaseListPresenter2<V> extends BasePresenter2<V> {
    @Override
    public void onResume() {
        super.onResume();
        onRefresh();
    }

    public void onRefresh() {
    }

    public void onLoadMore(int pageNum) {
    }
}
