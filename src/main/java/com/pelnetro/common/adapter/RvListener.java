package com.pelnetro.common.adapter;

/**
 * Click on a row of an {@link RvAdapter}: the id of the clicked view and the row's position.
 */
public interface RvListener {
    void onItemClick(int id, int position);
}
