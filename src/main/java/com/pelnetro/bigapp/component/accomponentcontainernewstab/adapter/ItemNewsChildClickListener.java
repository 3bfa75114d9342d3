package com.pelnetro.bigapp.component.accomponentcontainernewstab.adapter;

/**
 * Column editing: a subscribed column was chosen (show its tab), or the add button of another column was pressed.
 */
public interface ItemNewsChildClickListener {
    void selectService(int position);

    void onButtomClick(int position);
}
