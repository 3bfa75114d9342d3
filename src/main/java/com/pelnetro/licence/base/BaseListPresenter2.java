package com.pelnetro.licence.base;

/**
 * Presenter of a screen's pulled list: the screen's first load and a pull reload, a scroll to the end loads the next
 * page.
 */
public class BaseListPresenter2<V> extends BasePresenter2<V> {
    public void onRefresh() {
    }

    public void onLoadMore(int pageNum) {
    }
}
