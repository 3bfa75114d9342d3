package com.pelnetro.bigapp.component.accomponentitemreservation.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemreservation.R;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.pulllistview.ListParams;
import com.pelnetro.common.pulllistview.RecyclerViewFragment;

/**
 * The reservable items, from the server; an item opens its detail.
 */
public class ReservationIndexActivity extends CommonActivity {

    public static void startAction(Activity activity) {
        activity.startActivity(new Intent(activity, ReservationIndexActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reservation_activity_list);
        setCenterTitle("预约办事");
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.reservation_list_content,
                    ItemListFragment.createNew("/tongplatform/business/reservation/v1/item/page")).commit();
        }
    }

    /** A list of the server's records, each row with its name and description. */
    public static class ItemListFragment extends RecyclerViewFragment {

        static ItemListFragment createNew(String path) {
            return withParams(new ItemListFragment(), path);
        }

        static <F extends RecyclerViewFragment> F withParams(F fragment, String path) {
            ListParams params = new ListParams();
            params.setItemLayoutId(R.layout.reservation_item);
            params.setServiceUrl(CommonConfig.getUrl(path));
            Bundle bundle = new Bundle();
            bundle.putSerializable("params", params);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public void customRenderItem(BaseViewHolder holder, JsonObject item) {
            holder.setText(R.id.reservation_item_name, item.get("name").getAsString());
            holder.setText(R.id.reservation_item_desc, item.get("desc").getAsString());
        }

        @Override
        public void onRecyclerViewItemClick(View view, JsonObject item, int position) {
            ReservationDetailActivity.startAction(mActivity, item.get("id").getAsString(),
                    item.get("appDepartmentId").getAsString(), item.get("thirdAppId").getAsString());
        }
    }
}
