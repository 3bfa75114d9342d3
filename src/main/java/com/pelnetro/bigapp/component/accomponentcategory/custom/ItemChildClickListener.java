package com.pelnetro.bigapp.component.accomponentcategory.custom;

import android.view.View;

/**
 * Click on a service of the all-services list: the category's position and the service's position in it.
 */
public interface ItemChildClickListener {
    void OnChildClick(View view, int parentPosition, int position);
}
