/*
 * Option picker whose footer is a view inflated from the snapshot footer layout, with a click
 * listener that can be set before or after that footer exists. The listener is kept in a field.
 * makeFooterView attaches it while inflating, and setOnFooterClickListener attaches it to a footer
 * that is already built, so either call order leaves it on the footer.
 */
package com.pelnetro.bigapp.component.accomponentitemsnapshot.view;

import android.app.Activity;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;

import cn.qqtheme.framework.picker.OptionPicker;

import com.pelnetro.bigapp.component.accomponentitemsnapshot.R;

import java.util.ArrayList;

public class SnapshotOptionPicker extends OptionPicker {

    private View.OnClickListener onFooterClickListener;

    private View footerView;

    public SnapshotOptionPicker(Activity activity, String[] items) {
        super(activity, items);
    }

    public SnapshotOptionPicker(Activity activity, ArrayList<String> items) {
        super(activity, items);
    }

    @Nullable
    @Override
    protected View makeFooterView() {
        // Inflated without a parent and not attached; each call makes a new view and overwrites
        // footerView.
        footerView = LayoutInflater.from(getContext()).inflate(R.layout.snapshot_date_picker_footer,null,false);
        if (onFooterClickListener!=null){
            footerView.setOnClickListener(onFooterClickListener);
        }
        return footerView;
    }

    public View.OnClickListener getOnFooterClickListener() {
        return onFooterClickListener;
    }

    public void setOnFooterClickListener(View.OnClickListener onFooterClickListener) {
        this.onFooterClickListener = onFooterClickListener;
        if (footerView!=null){
            footerView.setOnClickListener(onFooterClickListener);
        }
    }
}
