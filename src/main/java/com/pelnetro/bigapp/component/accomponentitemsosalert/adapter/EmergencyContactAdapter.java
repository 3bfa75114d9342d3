/*
 * Binds a list of emergency contacts to rows built from the item_emergency_contact layout. Each
 * row shows the contact's label in order_tv and its name in nickname_tv. The list is passed to the
 * base adapter, and the same reference is also stored in the data field.
 */
package com.pelnetro.bigapp.component.accomponentitemsosalert.adapter;

import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelnetro.bigapp.component.accomponentitemsosalert.R;
import com.pelnetro.bigapp.component.accomponentitemsosalert.dto.EmergencyContact;

import java.util.List;

public class EmergencyContactAdapter extends BaseQuickAdapter<EmergencyContact, BaseViewHolder> {
    List<EmergencyContact> data;
    public EmergencyContactAdapter(@Nullable List<EmergencyContact> data) {
        super(R.layout.item_emergency_contact, data);
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder helper, EmergencyContact item) {
        helper.setText(R.id.order_tv, item.getLabel());
        helper.setText(R.id.nickname_tv, item.getName());
    }
}
