package com.pelnetro.bigapp.component.accomponentcategory.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentcategory.R;
import com.pelnetro.bigapp.component.accomponentcategory.custom.MyItemTouchCallback;
import com.pelnetro.bigapp.component.accomponentcategory.custom.MyOnClickListener;
import com.pelnetro.common.service.ServiceListDTO;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The services chosen for the home page, in their order: each with a mark that removes it; rows can be dragged. The
 * adapter works on the list it is given, so removing and moving change the caller's list.
 */
public class HeadServiceAdapter extends RecyclerView.Adapter<HeadServiceAdapter.Holder>
        implements MyItemTouchCallback.ItemTouchAdapter {
    private final Context context;
    private ArrayList<ServiceListDTO> list;
    private MyOnClickListener myOnClickListener;

    public HeadServiceAdapter(Context context, ArrayList<ServiceListDTO> list) {
        this.context = context;
        this.list = list;
    }

    public void setMyOnClickListener(MyOnClickListener myOnClickListener) {
        this.myOnClickListener = myOnClickListener;
    }

    public void setData(ArrayList<ServiceListDTO> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public void removeItem(int position) {
        list.remove(position);
        notifyDataSetChanged();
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
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_head_service, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        ServiceListDTO item = list.get(position);
        holder.tvName.setText(item.getName());
        UniversalImageLoaderUtils.displayImage(item.getIconUrl(), holder.imgIcon, R.drawable.icon_my_custom_default);
        holder.imgClick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (myOnClickListener != null) {
                    myOnClickListener.MyOnClick(v, holder.getAdapterPosition());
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
        final ImageView imgIcon;
        final View imgClick;

        Holder(View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            imgIcon = itemView.findViewById(R.id.imgIcon);
            imgClick = itemView.findViewById(R.id.img_click);
        }
    }
}
