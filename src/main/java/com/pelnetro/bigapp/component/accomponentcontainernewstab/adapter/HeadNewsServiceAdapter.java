package com.pelnetro.bigapp.component.accomponentcontainernewstab.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentcontainernewstab.R;
import com.pelnetro.bigapp.component.accomponentcontainernewstab.dto.ArticleCategoryDTO;

import java.util.Collections;
import java.util.List;

/**
 * The user's news columns in order. Outside editing a tap chooses the column (the context, when it listens, is
 * told); while editing each column has a mark that removes it and rows can be dragged. The adapter works on the list
 * it is given, so removing and moving change the caller's list.
 */
public class HeadNewsServiceAdapter extends RecyclerView.Adapter<HeadNewsServiceAdapter.Holder>
        implements MyItemTouchCallback.ItemTouchAdapter {
    private final Context context;
    private List<ArticleCategoryDTO> list;
    private MyOnClickListener myOnClickListener;
    private boolean edit;

    public HeadNewsServiceAdapter(Context context, List<ArticleCategoryDTO> list) {
        this.context = context;
        this.list = list;
    }

    public void setMyOnClickListener(MyOnClickListener myOnClickListener) {
        this.myOnClickListener = myOnClickListener;
    }

    public void setData(List<ArticleCategoryDTO> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void setEdit(boolean edit) {
        this.edit = edit;
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        list.remove(position);
        notifyDataSetChanged();
    }

    /** Rows move only while editing. */
    public boolean getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        return edit;
    }

    @Override
    public void onMove(int fromPosition, int toPosition) {
        if (fromPosition < 0 || toPosition < 0 || fromPosition >= list.size() || toPosition >= list.size()) {
            return;
        }
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(list, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(list, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_news_channel, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        holder.tvName.setText(list.get(position).getName());
        holder.imgClick.setVisibility(edit ? View.VISIBLE : View.GONE);
        holder.imgClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myOnClickListener != null) {
                    myOnClickListener.MyOnClick(v, holder.getAdapterPosition());
                }
            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!edit && context instanceof ItemNewsChildClickListener) {
                    ((ItemNewsChildClickListener) context).selectService(holder.getAdapterPosition());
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
        final View imgClick;

        Holder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            imgClick = itemView.findViewById(R.id.img_click);
        }
    }
}
