package com.pelnetro.bigapp.component.accomponentitemsnapshot.snapshot.windcloudboard;

import android.os.Bundle;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemsnapshot.R;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.pulllistview.ListParams;
import com.pelnetro.common.pulllistview.RecyclerViewFragment;

/**
 * The star observers of one month: the users who published the most snapshots, best first.
 */
public class SnapshotWindCloudStarObserverHistoryItemFragment extends RecyclerViewFragment {
    private String year;
    private String month;

    public static SnapshotWindCloudStarObserverHistoryItemFragment createNew(String year, String month) {
        SnapshotWindCloudStarObserverHistoryItemFragment fragment = new SnapshotWindCloudStarObserverHistoryItemFragment();
        ListParams listParams = new ListParams();
        listParams.setrClass(R.id.class);
        listParams.setItemLayoutId(R.layout.item_snapshot_windcloud_rank);
        listParams.setServiceUrl(CommonConfig.getUrl("/tongplatform/business/snapshot/v1/snapshot/rank-star"));
        Bundle bundle = new Bundle();
        bundle.putSerializable("params", listParams);
        bundle.putString("year", year);
        bundle.putString("month", month);
        fragment.setArguments(bundle);
        fragment.year = year;
        fragment.month = month;
        return fragment;
    }

    /** Shows another month. */
    public void changeData(String year, String month) {
        this.year = year;
        this.month = month;
        Bundle args = getArguments();
        if (args != null) {
            args.putString("year", year);
            args.putString("month", month);
        }
        reload();
    }

    @Override
    protected JsonObject getParams(String action, Long id, Object parentId) {
        JsonObject params = super.getParams(action, id, parentId);
        Bundle args = getArguments();
        if (year == null && month == null && args != null) {
            year = args.getString("year");
            month = args.getString("month");
        }
        params.addProperty("year", year);
        params.addProperty("month", month);
        return params;
    }

    @Override
    public void customRenderItem(BaseViewHolder holder, JsonObject obj) {
        holder.setText(R.id.rank_no_tv, obj.get("rank").getAsString());
        holder.setText(R.id.rank_name_tv, obj.get("nickname").getAsString());
        holder.setText(R.id.rank_count_tv, obj.get("count").getAsString());
    }
}
