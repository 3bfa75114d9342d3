/*
 * Feeds a grid of appeal categories, where each cell shows a category's name, its remark and an
 * icon loaded from its URL. Cells are inflated once and then reused through a ViewHolder kept in
 * the view's tag, and setData swaps the list and redraws the grid.
 */
package com.pelnetro.bigapp.component.accomponentitemappeal.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentitemappeal.R;
import com.pelnetro.bigapp.component.accomponentitemappeal.dto.AppealCategoryDTO;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;

import java.util.List;

public class AppealCategoryGridAdapter extends BaseAdapter {
    private Context mContext;
    private List<AppealCategoryDTO> mList;

    public AppealCategoryGridAdapter(Context context, List<AppealCategoryDTO> datas) {
        mContext = context;
        mList = datas;
    }

    /**
     * Keeps the given list reference; a null list gives an empty grid.
     */
    public void setData(List<AppealCategoryDTO> list) {
        this.mList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        if (mList != null) {
            return mList.size();
        }
        return 0;
    }

    @Override
    public Object getItem(int position) {
        // A null list or an out-of-range position gives null instead of throwing.
        if (mList != null && position >= 0 && position < mList.size()) {
            return mList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than the items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            // Only a fresh cell is inflated and has its child views looked up; recycled cells
            // reuse the holder from their tag.
            convertView = View.inflate(mContext, R.layout.item_appeal_category, null);
            holder = new ViewHolder();
            holder.icon = (ImageView) convertView.findViewById(R.id.category_img);
            holder.name = (TextView) convertView.findViewById(R.id.category_name);
            holder.conntent = (TextView) convertView.findViewById(R.id.category_content);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        AppealCategoryDTO dto = (AppealCategoryDTO) getItem(position);

        holder.name.setText(dto.getName());
        holder.conntent.setText(dto.getRemark());
        // The icon URL is passed through getFormatUrl with 240 before loading, and img_default_1_1
        // is the default image.
        UniversalImageLoaderUtils.displayImage(UniversalImageLoaderUtils.getFormatUrl(dto.getIconUrl(), 240), holder.icon, R.drawable.img_default_1_1);
        return convertView;
    }

    private static class ViewHolder {
        ImageView icon;
        TextView name;
        TextView conntent;
    }
}
