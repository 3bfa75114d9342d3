package com.pelnetro.bigapp.component.accomponentitemsnapshot.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.pelnetro.bigapp.component.accomponentitemsnapshot.R;

import java.util.ArrayList;

import cn.qqtheme.framework.picker.AddressPicker;

/**
 * The area picker of the snapshot list's filter (city and county below a province), with a footer that clears the
 * area.
 */
public class SnapshotAddressPicker extends AddressPicker {
    private View.OnClickListener onFooterClickListener;

    public SnapshotAddressPicker(Activity activity, ArrayList<Province> provinces) {
        super(activity, provinces);
    }

    @Override
    protected View makeFooterView() {
        View footerView = LayoutInflater.from(getContext()).inflate(R.layout.snapshot_date_picker_footer, null, false);
        footerView.setOnClickListener(onFooterClickListener);
        return footerView;
    }

    public void setOnFooterClickListener(View.OnClickListener onFooterClickListener) {
        this.onFooterClickListener = onFooterClickListener;
    }
}
