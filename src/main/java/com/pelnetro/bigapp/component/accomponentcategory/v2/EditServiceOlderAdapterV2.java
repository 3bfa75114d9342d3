package com.pelnetro.bigapp.component.accomponentcategory.v2;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentcategory.R;
import com.pelnetro.bigapp.component.accomponentcategory.bean.RightBean;
import com.pelnetro.bigapp.component.accomponentcategory.dto.ModuleOptionsDTO;
import com.pelnetro.common.adapter.RvAdapter;
import com.pelnetro.common.adapter.RvHolder;
import com.pelnetro.common.adapter.RvListener;

import java.util.List;

/**
 * The services by category in large rows (elder mode), each marked "+" to add it to the home page or "−" once it is
 * there; a tap on the row toggles it. Title rows are view type 0, service rows 1.
 */
public class EditServiceOlderAdapterV2 extends RvAdapter<RightBean> {
    private ModuleOptionsDTO configDto;

    public EditServiceOlderAdapterV2(Context context, List<RightBean> data, RvListener listener) {
        super(context, data, listener);
    }

    @Override
    protected int getLayoutId(int viewType) {
        return viewType == 0 ? R.layout.servicetab_v2_item_title : R.layout.item_edit_service_older;
    }

    @Override
    public int getItemViewType(int position) {
        return list.get(position).isTitle() ? 0 : 1;
    }

    @Override
    protected RvHolder getHolder(View itemView, int viewType) {
        return new RvHolder<RightBean>(itemView, viewType, listener) {
            @Override
            public void bindHolder(RightBean model, int position) {
                if (model.isTitle()) {
                    ((TextView) itemView.findViewById(R.id.tv_title)).setText(model.getName());
                    return;
                }
                ((TextView) itemView.findViewById(R.id.tvName)).setText(model.getName());
                boolean added = model.getServiceSubset() != null && model.getServiceSubset().isIndexRecommend();
                TextView mark = itemView.findViewById(R.id.img_click_view);
                mark.setText(added ? "−" : "+");
                mark.setSelected(added);
            }
        };
    }

    public void setConfigDto(ModuleOptionsDTO configDto) {
        this.configDto = configDto;
    }
}
