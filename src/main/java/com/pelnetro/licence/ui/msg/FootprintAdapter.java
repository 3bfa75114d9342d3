package com.pelnetro.licence.ui.msg;

import com.pelnetro.licence.R;
import com.pelnetro.licence.entity.FootprintEntity;

import adapter.BaseViewHolder;

import recycler.BaseRecyclerAdapter;

/**
 * A licence's footprints, one row each: what happened and when, with the kind of footprint where the rows show it.
 */
public class FootprintAdapter extends BaseRecyclerAdapter<FootprintEntity, BaseViewHolder> {
    private boolean showKind = true;

    public FootprintAdapter() {
        super(R.layout.footprint_item);
    }

    /** How the rows show a footprint: with its kind, or (for the footprints by place) without. */
    public void setAdapter(boolean showKind) {
        this.showKind = showKind;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(BaseViewHolder helper, FootprintEntity item) {
        helper.setText(R.id.footprintKind, showKind ? item.messageTypeTitle : "")
                .setText(R.id.footprintTitle, item.title)
                .setText(R.id.footprintTime, item.createTime);
    }
}
