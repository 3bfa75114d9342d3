/*
 * Stand-in for BaseRecyclerViewAdapterHelper (not served): an item that expands into its sub-items.
 */
package com.chad.library.adapter.base.entity;

import java.util.List;

public interface IExpandable<T> {
    boolean isExpanded();

    void setExpanded(boolean expanded);

    List<T> getSubItems();

    int getLevel();
}
