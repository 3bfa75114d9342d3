package com.pelnetro.licence.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * A vertical linear layout manager that survives a list changed under it between a notify and the next layout
 * (RecyclerView's "inconsistency detected") by skipping that layout pass.
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {
    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            com.pelnetro.licence.util.LogUtil.error("onLayoutChildren", e);
        }
    }
}
