package com.pelnetro.bigapp.component.accomponentcategory.adapter;

import android.content.Context;

import com.pelnetro.bigapp.component.accomponentcategory.bean.SortBean;
import com.pelnetro.bigapp.component.accomponentcategory.v2.SortAdapterV2;
import com.pelnetro.common.adapter.RvListener;

import java.util.List;

/**
 * The category list of the first page style: the same list as the second style's.
 */
public class SortAdapter extends SortAdapterV2 {

    public SortAdapter(Context context, List<SortBean> mData, RvListener listener) {
        super(context, mData, listener);
    }
}
