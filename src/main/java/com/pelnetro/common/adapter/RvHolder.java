package com.pelnetro.common.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * A row of an {@link RvAdapter}: a click on the row tells the listener the row view's id and the position.
 */
public abstract class RvHolder<T> extends RecyclerView.ViewHolder {

    public RvHolder(View itemView, int type, final RvListener listener) {
        super(itemView);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v.getId(), getAdapterPosition());
                }
            }
        });
    }

    public abstract void bindHolder(T t, int position);
}
