/*
 * Stand-in for BaseRecyclerViewAdapterHelper (not served): an adapter whose items name their view type, each type
 * with its own row layout; an expandable item shows its sub-items below it while expanded.
 */
package com.chad.library.adapter.base;

import android.util.SparseIntArray;

import com.chad.library.adapter.base.entity.IExpandable;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder>
        extends BaseQuickAdapter<T, K> {
    private final SparseIntArray layouts = new SparseIntArray();

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(0, data);
    }

    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    @Override
    protected int getDefItemViewType(int index) {
        return mData.get(index).getItemType();
    }

    @Override
    protected int getLayoutId(int viewType) {
        return layouts.get(viewType);
    }

    /** Shows the sub-items of the expandable item at an adapter position; @return how many were added. */
    @SuppressWarnings("unchecked")
    public int expand(int position, boolean animate) {
        int index = position - getHeaderLayoutCount();
        T item = getItem(index);
        if (!(item instanceof IExpandable) || ((IExpandable) item).isExpanded()) {
            return 0;
        }
        IExpandable<T> expandable = (IExpandable<T>) item;
        expandable.setExpanded(true);
        List<T> subItems = expandable.getSubItems();
        int count = subItems == null ? 0 : subItems.size();
        if (count > 0) {
            mData.addAll(index + 1, subItems);
        }
        notifyDataSetChanged();
        return count;
    }

    public int expand(int position) {
        return expand(position, true);
    }

    /** Expands every expandable item. */
    public void expandAll() {
        for (int index = mData.size() - 1; index >= 0; index--) {
            expand(index + getHeaderLayoutCount(), false);
        }
    }

    /** Hides the sub-items of the expandable item at an adapter position; @return how many were removed. */
    @SuppressWarnings("unchecked")
    public int collapse(int position, boolean animate) {
        int index = position - getHeaderLayoutCount();
        T item = getItem(index);
        if (!(item instanceof IExpandable) || !((IExpandable) item).isExpanded()) {
            return 0;
        }
        IExpandable<T> expandable = (IExpandable<T>) item;
        expandable.setExpanded(false);
        List<T> subItems = expandable.getSubItems();
        int count = subItems == null ? 0 : subItems.size();
        mData.subList(index + 1, index + 1 + count).clear();
        notifyDataSetChanged();
        return count;
    }

    /** The index of the expandable item that holds a sub-item, or -1. */
    public int getParentPosition(T item) {
        for (int index = mData.indexOf(item) - 1; index >= 0; index--) {
            T candidate = mData.get(index);
            if (candidate instanceof IExpandable && ((IExpandable) candidate).getSubItems() != null
                    && ((IExpandable) candidate).getSubItems().contains(item)) {
                return index;
            }
        }
        return -1;
    }
}
