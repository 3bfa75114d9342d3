package com.pelnetro.bigapp.component.accomponentitemsnapshot.snapshot;

import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemsnapshot.R;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.pulllistview.ListParams;
import com.pelnetro.common.pulllistview.RecyclerViewFragment;

/**
 * The users the signed-in user has put on their blacklist, each of whom can be taken off it.
 */
public class BlackListFragment extends RecyclerViewFragment {

    public static BlackListFragment createNew() {
        BlackListFragment fragment = new BlackListFragment();
        ListParams listParams = new ListParams();
        listParams.setrClass(R.id.class);
        listParams.setItemLayoutId(R.layout.item_snapshot_black_list);
        listParams.setServiceUrl(CommonConfig.getUrl("/tongplatform/business/snapshot/v1/blacklist/list"));
        Bundle bundle = new Bundle();
        bundle.putSerializable("params", listParams);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void customRenderItem(BaseViewHolder holder, final JsonObject obj) {
        holder.setText(R.id.black_list_name_tv, obj.get("nickname").getAsString());
        holder.setOnClickListener(R.id.black_list_remove_tv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JsonObject params = new JsonObject();
                params.add("blackUserId", obj.get("blackUserId"));
                AppHttpUtils.postJson(mActivity, CommonConfig.getUrl("/tongplatform/business/snapshot/v1/blacklist/remove"),
                        params, new AppHttpResultHandler<Object>() {
                            @Override
                            public void onSuccess(Object result, JsonObject response) {
                                reload();
                            }
                        });
            }
        });
    }
}
