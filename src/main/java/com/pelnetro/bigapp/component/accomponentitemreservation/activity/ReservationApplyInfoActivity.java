package com.pelnetro.bigapp.component.accomponentitemreservation.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelnetro.bigapp.component.accomponentitemreservation.R;
import com.pelnetro.common.activity.CommonActivity;

/**
 * The application of a reservation: the reservation of the signed-in user that the ids name (its order of an item).
 */
public class ReservationApplyInfoActivity extends CommonActivity {

    public static void startAction(Activity activity, String appDetailItemId, String reserveOrderId) {
        Intent intent = new Intent(activity, ReservationApplyInfoActivity.class);
        intent.putExtra("appDetailItemId", appDetailItemId);
        intent.putExtra("reserveOrderId", reserveOrderId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reservation_activity_detail);
        setCenterTitle("预约申请信息");
        ReservationDetailActivity.showDetail(this, "/tongplatform/business/reservation/v1/order/detail?id="
                + getIntent().getStringExtra("reserveOrderId") + "&appDetailItemId="
                + getIntent().getStringExtra("appDetailItemId"));
    }
}
