package com.pelnetro.bigapp.component.accomponentitemappeal.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.pelnetro.bigapp.component.accomponentitemappeal.R;
import com.pelnetro.common.detail.FileListDTO;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;

import java.util.List;

/** A grid of pictures stored at the server. */
public class CommonPicGridAdapter extends BaseAdapter {
    private final Activity activity;
    private List<FileListDTO> pictures;

    public CommonPicGridAdapter(Activity activity, List<FileListDTO> pictures) {
        this.activity = activity;
        this.pictures = pictures;
    }

    public void setData(List<FileListDTO> pictures) {
        this.pictures = pictures;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return pictures == null ? 0 : pictures.size();
    }

    @Override
    public Object getItem(int position) {
        return pictures.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView view = convertView != null ? (ImageView) convertView
                : (ImageView) View.inflate(activity, R.layout.item_appeal_pic_grid, null);
        UniversalImageLoaderUtils.displayImage(UniversalImageLoaderUtils.getFormatUrl(pictures.get(position).getFilePath(), 240),
                view, R.drawable.img_default_1_1);
        return view;
    }
}
