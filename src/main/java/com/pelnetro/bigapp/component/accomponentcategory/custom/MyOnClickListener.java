package com.pelnetro.bigapp.component.accomponentcategory.custom;

import android.view.View;

/**
 * Click on a view of a home-service row (e.g. its delete mark), with the row's position.
 */
public interface MyOnClickListener {
    void MyOnClick(View view, int position);
}
