package com.pelnetro.bigapp.component.accomponentcategory.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentcategory.R;
import com.pelnetro.bigapp.component.accomponentcategory.bean.ServiceCategoryDTO;
import com.pelnetro.bigapp.component.accomponentcategory.custom.ItemChildClickListener;
import com.pelnetro.common.service.ServiceListDTO;

import java.util.ArrayList;

/**
 * All categories with their services; each service has a mark that adds it to the home page ("+") or, once there,
 * removes it ("−").
 */
public class EditAllAdapter extends RecyclerView.Adapter<EditAllAdapter.Holder> {
    private final Context context;
    private ArrayList<ServiceCategoryDTO> list;
    private ItemChildClickListener itemChildClickListener;

    public EditAllAdapter(Context context, ArrayList<ServiceCategoryDTO> list) {
        this.context = context;
        this.list = list;
    }

    public void setItemChildClickListener(ItemChildClickListener itemChildClickListener) {
        this.itemChildClickListener = itemChildClickListener;
    }

    public void setData(ArrayList<ServiceCategoryDTO> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_edit_all_category, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int parentPosition) {
        ServiceCategoryDTO category = list.get(parentPosition);
        holder.tvTitle.setText(category.getName());
        holder.services.removeAllViews();
        if (category.getServiceList() == null) {
            return;
        }
        for (int i = 0; i < category.getServiceList().size(); i++) {
            final int position = i;
            ServiceListDTO service = category.getServiceList().get(i);
            View row = LayoutInflater.from(context).inflate(R.layout.item_edit_all_service, holder.services, false);
            ((TextView) row.findViewById(R.id.tvName)).setText(service.getName());
            TextView mark = row.findViewById(R.id.img_click_view);
            mark.setText(service.isIndexRecommend() ? "−" : "+");
            mark.setSelected(service.isIndexRecommend());
            mark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemChildClickListener != null) {
                        itemChildClickListener.OnChildClick(v, parentPosition, position);
                    }
                }
            });
            holder.services.addView(row);
        }
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView tvTitle;
        final LinearLayout services;

        Holder(View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            services = itemView.findViewById(R.id.line_services);
        }
    }
}
