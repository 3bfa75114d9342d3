/*
 * A RecyclerView adapter for a list of SortBean rows in which one row, tracked by position, is
 * marked selected. setCheckedPosition stores the index and rebinds all rows; bindHolder sets each
 * row's name, its new-item dot and its selected state by comparing its position to the stored
 * index.
 */
package com.pelnetro.bigapp.component.accomponentcategory.v2;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentcategory.R;
import com.pelnetro.bigapp.component.accomponentcategory.bean.SortBean;
import com.pelnetro.common.adapter.RvAdapter;
import com.pelnetro.common.adapter.RvHolder;
import com.pelnetro.common.adapter.RvListener;

import java.util.List;

public class SortAdapterV2 extends RvAdapter<SortBean> {

    /**
     * Defaults to 0, so the first row is selected until set; an index outside the list selects no
     * row.
     */
    private int checkedPosition;

    public void setCheckedPosition(int checkedPosition) {
        this.checkedPosition = checkedPosition;
        // A full refresh rebinds both the old and the new selected row.
        notifyDataSetChanged();
    }

    public SortAdapterV2(Context context, List<SortBean> mData, RvListener listener) {
        super(context, mData, listener);
    }

    @Override
    protected RvHolder getHolder(View itemView, int viewType) {
        return new SortHolder(itemView, viewType, listener);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return R.layout.servicetab_v2_item_sort_list;
    }

    private class SortHolder extends RvHolder<SortBean> {
        private TextView tvName;
        private View newTips, mView;

        SortHolder(View itemView, int viewType, RvListener listener) {
            super(itemView, viewType, listener);
            this.mView = itemView;
            tvName = itemView.findViewById(R.id.tv_sort);
            newTips = itemView.findViewById(R.id.view_new_tips);
        }

        @Override
        public void bindHolder(SortBean model, int position) {
            tvName.setText(model.getName());
            newTips.setVisibility(model.isHasNew() ? View.VISIBLE : View.GONE);
            // Setting the selected state lets state_selected drawables in the row layout reflect
            // the choice.
            if (position == checkedPosition){
                mView.setSelected(true);
            } else {
                mView.setSelected(false);
            }
        }
    }
}
