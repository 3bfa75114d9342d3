package com.pelnetro.licence.base;

/**
 * Presenter of a fragment's pulled list: each resume and pull loads the data, a scroll to the end the next page.
 */
public class BaseFragmentPresenter2<V extends BaseRefreshPullRecyclerFragment> extends BaseFragmentPresenter<V> {
    @Override
    public void onResume() {
        super.onResume();
        loadData();
    }

    public void loadData() {
    }

    public void onLoadMore(int pageNum) {
    }

    public void setViewState(int state) {
        view.showState(state);
    }
}
