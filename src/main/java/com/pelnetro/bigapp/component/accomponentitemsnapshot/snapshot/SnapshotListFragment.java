package com.pelnetro.bigapp.component.accomponentitemsnapshot.snapshot;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemsnapshot.R;
import com.pelnetro.bigapp.component.accomponentitemsnapshot.dto.SnapShotListDTO;
import com.pelnetro.bigapp.component.accomponentitemsnapshot.params.SnapshotSearchParams;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.detail.FileListDTO;
import com.pelnetro.common.pulllistview.ListParams;
import com.pelnetro.common.pulllistview.RecyclerViewFragment;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.StringUtil;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.List;
import java.util.Map;

/**
 * The published snapshots of one topic, filtered by the list screen's search (keyword, area, day).
 */
public class SnapshotListFragment extends RecyclerViewFragment {
    private SnapshotSearchParams searchParams;

    public static SnapshotListFragment createNew(String topicId) {
        SnapshotListFragment fragment = new SnapshotListFragment();
        ListParams listParams = new ListParams();
        listParams.setrClass(R.id.class);
        listParams.setItemLayoutId(R.layout.item_snapshot);
        listParams.setServiceUrl(CommonConfig.getUrl("/tongplatform/business/snapshot/v3/snapshot/list"));
        JsonObject defaults = new JsonObject();
        defaults.addProperty("topicId", topicId);
        listParams.setDefaultVisitorParams(defaults.toString());
        Bundle bundle = new Bundle();
        bundle.putSerializable("params", listParams);
        fragment.setArguments(bundle);
        return fragment;
    }

    /** The filters of the next loads. */
    public void search(SnapshotSearchParams searchParams) {
        this.searchParams = searchParams;
    }

    @Override
    protected JsonObject getParams(String action, Long id, Object parentId) {
        JsonObject params = super.getParams(action, id, parentId);
        if (searchParams != null) {
            for (Map.Entry<String, JsonElement> filter
                    : GsonUtil.getJsonObject(GsonUtil.getJsonStr(searchParams)).entrySet()) {
                params.add(filter.getKey(), filter.getValue());
            }
        }
        return params;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onRecyclerViewItemClick(View view, JsonObject obj, int position) {
        SnapShotListDTO dto = GsonUtil.jsonToBean(obj, SnapShotListDTO.class);
        SnapshotDetailActivity.startAction(mActivity, dto.getId(), dto.getTopicName());
    }

    @Override
    public void customRenderItem(BaseViewHolder holder, JsonObject obj) {
        SnapShotListDTO dto = GsonUtil.jsonToBean(obj, SnapShotListDTO.class);
        holder.setVisible(R.id.item_snapshot_status_ll, false);
        holder.setVisible(R.id.item_snapshot_location_ll, !StringUtil.isEmpty(dto.getAddress()));
        holder.setText(R.id.item_snapshot_location_tv, dto.getPoiName());
        holder.setText(R.id.text, dto.getDetails());
        holder.setText(R.id.item_snapshot_time_tv, dto.getPublishTime());
        holder.setText(R.id.item_snapshot_topic_name, "主题：" + (StringUtil.isEmpty(dto.getTopicName()) ? "无" : dto.getTopicName()));
        holder.setText(R.id.item_snapshot_commment_tv, dto.getCommentNum() + "");
        holder.setText(R.id.item_snapshot_praise_tv, dto.getPraiseNum() + "");
        holder.setImageResource(R.id.item_snapshot_praise_iv, dto.isPraise() ? R.drawable.icon_like_active : R.drawable.icon_like);
        renderPicList(holder, dto.getFileList());
    }

    /** The row's pictures, one image each. */
    public static void renderPicList(BaseViewHolder holder, List<FileListDTO> fileList) {
        LinearLayout picLL = holder.getView(R.id.item_snapshot_pic_ll);
        picLL.removeAllViews();
        if (fileList == null) {
            return;
        }
        for (FileListDTO file : fileList) {
            ImageView image = (ImageView) LayoutInflater.from(picLL.getContext())
                    .inflate(R.layout.item_snapshot_pic, picLL, false);
            UniversalImageLoaderUtils.displayImage(UniversalImageLoaderUtils.getFormatUrl(file.getFilePath(), 240), image,
                    R.drawable.img_default_16_9);
            picLL.addView(image);
        }
    }

    @Subscribe
    public void onEventMainThread(SnapshotEvent event) {
        reloadWithOutAnim();
    }

    /** Posting this event makes the lists load again (a comment or praise changed a row). */
    public static class SnapshotEvent {
    }
}
