package com.pelnetro.bigapp.component.accomponentitemsnapshot.snapshot.windcloudboard;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemsnapshot.R;
import com.pelnetro.bigapp.component.accomponentitemsnapshot.snapshot.SnapshotDetailActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.pulllistview.ListParams;
import com.pelnetro.common.pulllistview.RecyclerViewFragment;

/**
 * The most popular snapshots (by praise), best first; a row opens the snapshot.
 */
public class SnapshotWindCloudMostPopularListFragment extends RecyclerViewFragment {

    public static SnapshotWindCloudMostPopularListFragment createNew() {
        SnapshotWindCloudMostPopularListFragment fragment = new SnapshotWindCloudMostPopularListFragment();
        ListParams listParams = new ListParams();
        listParams.setrClass(R.id.class);
        listParams.setItemLayoutId(R.layout.item_snapshot_windcloud_rank);
        listParams.setServiceUrl(CommonConfig.getUrl("/tongplatform/business/snapshot/v1/snapshot/rank-popular"));
        Bundle bundle = new Bundle();
        bundle.putSerializable("params", listParams);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void customRenderItem(BaseViewHolder holder, JsonObject obj) {
        holder.setText(R.id.rank_no_tv, obj.get("rank").getAsString());
        holder.setText(R.id.rank_name_tv, obj.get("details").getAsString());
        holder.setText(R.id.rank_count_tv, obj.get("praiseNum").getAsString());
    }

    @Override
    public void onRecyclerViewItemClick(View view, JsonObject obj, int position) {
        SnapshotDetailActivity.startAction(mActivity, obj.get("id").getAsString());
    }
}
