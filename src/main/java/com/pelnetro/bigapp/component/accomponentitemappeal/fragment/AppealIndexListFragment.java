/*
 * Shows a pull-to-refresh list of appeals under one topic, built on RecyclerViewFragment. Its
 * behaviour is set through a serialised ListParams stored in the fragment arguments under
 * "params". createNew fixes the snapshot type to 2 and the endpoint to LIST_TOPIC. Each JSON row
 * is converted to AppealListDTO for rendering and for clicks, which open the detail screen by id.
 * renderPicList is static and takes only a holder and a list, so other lists with the same image
 * views can reuse its one/two/three-picture layout.
 */
package com.pelnetro.bigapp.component.accomponentitemappeal.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemappeal.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitemappeal.R;
import com.pelnetro.bigapp.component.accomponentitemappeal.activity.AppealDetailActivity;
import com.pelnetro.bigapp.component.accomponentitemappeal.dto.AppealListDTO;
import com.pelnetro.bigapp.component.accomponentitemappeal.params.AppealListParams;
import com.pelnetro.common.pulllistview.ListParams;
import com.pelnetro.common.pulllistview.RecyclerViewFragment;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;
import com.pelnetro.common.detail.FileListDTO;

import java.util.List;

/**
 * 投诉爆料
 */
public class AppealIndexListFragment extends RecyclerViewFragment {


    /**
     * The topic name is passed as the tagId that becomes the query's topic id.
     */
    public static final AppealIndexListFragment createNew(String topicname) {
        AppealIndexListFragment appealListFragment = new AppealIndexListFragment();
        Bundle bundle = getBundle(topicname, 2, InnochinaServiceConfig.LIST_TOPIC);
        appealListFragment.setArguments(bundle);
        return appealListFragment;
    }

    /**
     * 设置请求参数
     */
    public static Bundle getBundle(String tagId, int type, String url) {
        // Collects the item layout, id class, endpoint and local-load flag into one ListParams,
        // which the bundle carries as a single Serializable.
        ListParams params = new ListParams();
        // 设置R.class
        params.setrClass(R.id.class);
        // 设置列表每一项的布局文件
        params.setItemLayoutId(R.layout.item_list_appeal);
        // 设置是否加载本地数据
        params.setLoadLocal(true);
        // 设置列表请求接口id
        params.setServiceUrl(url);
        // 默认的访客身份的查询参数
        AppealListParams defaultVisitorParams = new AppealListParams();
        defaultVisitorParams.setTopicId(tagId);
        defaultVisitorParams.setSnapShotType(type);
        // The topic id and snapshot type go into the query as a Gson JSON string rather than as
        // separate fields.
        params.setDefaultVisitorParams(GsonUtil.getJsonStr(defaultVisitorParams));

        Bundle bundle = new Bundle();
        bundle.putSerializable("params", params);
        return bundle;
    }

    @Override
    public void onRecyclerViewItemClick(View v, JsonObject jsonObject, int position) {
        // Rows arrive as raw JSON, so each click parses the row again just to read its id.
        AppealListDTO appealListDTO = GsonUtil.jsonToBean(jsonObject, AppealListDTO.class);
        AppealDetailActivity.startAction(mActivity, appealListDTO.getId());
    }

    @Override
    public void customRenderItem(BaseViewHolder holder, JsonObject jsonObject) {
        AppealListDTO appealListDTO = GsonUtil.jsonToBean(jsonObject, AppealListDTO.class);
        // Rows with an empty name show their details text instead, so the title line is never left
        // blank when details exist.
        if (!TextUtils.isEmpty(appealListDTO.getName())) {//有标题展示标题，否则展示内容
            holder.setText(R.id.text, appealListDTO.getName());
        } else {
            holder.setText(R.id.text, appealListDTO.getDetails());
        }
        holder.setText(R.id.item_snapshot_time_tv, appealListDTO.getPublishTime());
        // Location falls back in order: poiName, then address, and only when both are empty is the
        // row hidden. For example, poiName "" with address "X" shows "X".
        String poiName = appealListDTO.getPoiName();
        if (TextUtils.isEmpty(poiName)) {
            if (TextUtils.isEmpty(appealListDTO.getAddress())) {
                holder.setVisible(R.id.item_snapshot_location_ll, false);
            } else {
                holder.setVisible(R.id.item_snapshot_location_ll, true);
                holder.setText(R.id.item_snapshot_location_tv, appealListDTO.getAddress());
            }
        } else {
            holder.setVisible(R.id.item_snapshot_location_ll, true);
            holder.setText(R.id.item_snapshot_location_tv, poiName);
        }
        renderPicList(holder, appealListDTO.getFileList());
    }

    /**
     * 多张图片展示
     */
    public static void renderPicList(BaseViewHolder holder, List<FileListDTO> pictureList) {
        // All three images are cleared and the count badge hidden first, because holders are
        // reused and an earlier row's bitmaps or badge would otherwise show while new images load.
        View imageWrapperView = holder.getView(R.id.image_wrapper);
        View pic2View = holder.getView(R.id.item_snapshot_pic_2_3_ll);
        ImageView pic1ImageView = holder.getView(R.id.item_snapshot_pic_1_iv);
        ImageView pic2ImageView = holder.getView(R.id.item_snapshot_pic_2_iv);
        ImageView pic3ImageView = holder.getView(R.id.item_snapshot_pic_3_iv);
        pic1ImageView.setImageBitmap(null);
        pic2ImageView.setImageBitmap(null);
        pic3ImageView.setImageBitmap(null);
        TextView pic_sizeTextview = holder.getView(R.id.item_snapshot_pic_size_tv);
        pic_sizeTextview.setVisibility(View.GONE);
        // A null list hides the whole image area.
        if (pictureList == null) {
            imageWrapperView.setVisibility(View.GONE);
            return;
        }
        final int size = pictureList.size();
        // The badge reports the full count when more than three pictures exist, while at most
        // three are drawn; 5 pictures show three thumbnails and "5图".
        if (size > 3) {
            pic_sizeTextview.setVisibility(View.VISIBLE);
            pic_sizeTextview.setText(size + "图");
        }

        if (size > 0) {
            imageWrapperView.setVisibility(View.VISIBLE);

            // The layout depends on count. One picture hides the second column and uses a 16:9
            // placeholder. Two pictures hide the third image and use 9:16 placeholders. Three or
            // more fill all three with 1:1 placeholders. The first image is requested with 540 and
            // the others with 240.
            if (size == 1) {
                pic2View.setVisibility(View.GONE);
                UniversalImageLoaderUtils.displayImage(UniversalImageLoaderUtils
                        .getFormatUrl(pictureList.get(0).getFilePath(), 540), pic1ImageView,
                        R.drawable.img_default_16_9);

            } else if (size == 2) {
                pic2View.setVisibility(View.VISIBLE);
                pic3ImageView.setVisibility(View.GONE);
                UniversalImageLoaderUtils.displayImage(UniversalImageLoaderUtils
                        .getFormatUrl(pictureList.get(0).getFilePath(), 540), pic1ImageView,
                        R.drawable.img_default_9_16);

                UniversalImageLoaderUtils.displayImage(UniversalImageLoaderUtils
                        .getFormatUrl(pictureList.get(1).getFilePath(), 240), pic2ImageView,
                        R.drawable.img_default_9_16);
            } else if (size >= 3) {
                // Both views are made visible again here because a reused holder may have had them
                // hidden by a one- or two-picture row.
                pic2View.setVisibility(View.VISIBLE);
                pic3ImageView.setVisibility(View.VISIBLE);

                UniversalImageLoaderUtils.displayImage(UniversalImageLoaderUtils
                        .getFormatUrl(pictureList.get(0).getFilePath(), 540), pic1ImageView,
                        R.drawable.img_default_1_1);
                UniversalImageLoaderUtils.displayImage(UniversalImageLoaderUtils
                        .getFormatUrl(pictureList.get(1).getFilePath(), 240), pic2ImageView,
                        R.drawable.img_default_1_1);
                UniversalImageLoaderUtils.displayImage(UniversalImageLoaderUtils
                        .getFormatUrl(pictureList.get(2).getFilePath(), 240), pic3ImageView,
                        R.drawable.img_default_1_1);
            }
        } else {
            // An empty, non-null list also hides the image area.
            imageWrapperView.setVisibility(View.GONE);
        }
    }


    @Override
    public String getEmptyTip() {
        // Text shown when the list has no rows.
        return "暂无诉求";
    }
}
