package com.pelnetro.common.pulllistview;

import android.content.Context;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;

/** The header that a pull-to-refresh page shows while it is pulled and while it refreshes. */
public class CurPtrHouseHeader extends PtrClassicDefaultHeader {

    public CurPtrHouseHeader(Context context) {
        super(context);
    }
}
