package com.pelnetro.licence.base;

import android.support.v7.widget.RecyclerView;

import java.util.List;

import recycler.BaseRecyclerAdapter;

/**
 * What a screen or fragment with a pulled list offers its presenter, over its PullRecyclerList.
 */
interface PullRecyclerScreen {
    PullRecyclerList pullList();

    default RecyclerView getRecyclerView() {
        return pullList().recyclerView;
    }

    default void refreshData() {
        pullList().refresh();
    }

    default BaseRecyclerAdapter getAdapter() {
        return pullList().adapter;
    }

    default void showFirstPage(List data) {
        pullList().showFirstPage(data);
    }

    default void appendPage(List data) {
        pullList().appendPage(data);
    }
}
