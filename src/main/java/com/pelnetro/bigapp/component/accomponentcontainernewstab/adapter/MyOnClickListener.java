package com.pelnetro.bigapp.component.accomponentcontainernewstab.adapter;

import android.view.View;

/**
 * Click on a view of a column row (e.g. its delete mark), with the row's position.
 */
public interface MyOnClickListener {
    void MyOnClick(View view, int position);
}
