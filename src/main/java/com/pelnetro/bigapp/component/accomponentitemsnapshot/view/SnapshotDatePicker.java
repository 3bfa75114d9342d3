package com.pelnetro.bigapp.component.accomponentitemsnapshot.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

import com.pelnetro.bigapp.component.accomponentitemsnapshot.R;
import com.pelnetro.common.view.picker.DatePicker;

/**
 * The date picker of the snapshot list's filter, with a footer that clears the date.
 */
public class SnapshotDatePicker extends DatePicker {
    private View.OnClickListener onFooterClickListener;

    public SnapshotDatePicker(Activity activity, int mode) {
        super(activity, mode);
    }

    @Override
    protected View makeFooterView() {
        View footerView = LayoutInflater.from(getActivity()).inflate(R.layout.snapshot_date_picker_footer, null, false);
        footerView.setOnClickListener(onFooterClickListener);
        return footerView;
    }

    public void setOnFooterClickListener(View.OnClickListener onFooterClickListener) {
        this.onFooterClickListener = onFooterClickListener;
    }
}
