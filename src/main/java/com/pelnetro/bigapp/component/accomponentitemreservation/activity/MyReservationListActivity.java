package com.pelnetro.bigapp.component.accomponentitemreservation.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemreservation.R;
import com.pelnetro.common.activity.CommonActivity;

/**
 * The signed-in user's reservations, from the server; one opens its detail.
 */
public class MyReservationListActivity extends CommonActivity {

    public static void startAction(Activity activity) {
        activity.startActivity(new Intent(activity, MyReservationListActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reservation_activity_list);
        setCenterTitle("我的预约");
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.reservation_list_content,
                    ReservationIndexActivity.ItemListFragment.withParams(new OrderListFragment(),
                            "/tongplatform/business/reservation/v1/order/page-my")).commit();
        }
    }

    public static class OrderListFragment extends ReservationIndexActivity.ItemListFragment {
        @Override
        public void onRecyclerViewItemClick(View view, JsonObject item, int position) {
            MyReservationDetailInfoActivity.startAction(mActivity, item.get("id").getAsString());
        }
    }
}
