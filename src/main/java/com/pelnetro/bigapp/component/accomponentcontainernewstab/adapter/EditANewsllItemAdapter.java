package com.pelnetro.bigapp.component.accomponentcontainernewstab.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentcontainernewstab.R;
import com.pelnetro.bigapp.component.accomponentcontainernewstab.dto.ArticleCategoryDTO;

import java.util.List;

/**
 * The news columns that the user has not subscribed, each with a button that adds it.
 */
public class EditANewsllItemAdapter extends RecyclerView.Adapter<EditANewsllItemAdapter.Holder> {
    private final Context context;
    private List<ArticleCategoryDTO> list;
    private ItemNewsChildClickListener listener;

    public EditANewsllItemAdapter(Context context, List<ArticleCategoryDTO> list, int type) {
        this.context = context;
        this.list = list;
    }

    public void setNewsItemChildClickListener(ItemNewsChildClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<ArticleCategoryDTO> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_news_channel_add, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        holder.tvName.setText("+ " + list.get(position).getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onButtomClick(holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView tvName;

        Holder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
        }
    }
}
