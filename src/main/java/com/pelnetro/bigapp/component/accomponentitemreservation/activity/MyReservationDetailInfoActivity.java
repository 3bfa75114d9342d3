package com.pelnetro.bigapp.component.accomponentitemreservation.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.pelnetro.bigapp.component.accomponentitemreservation.R;
import com.pelnetro.common.activity.CommonActivity;

/**
 * One of the signed-in user's reservations, named by its id.
 */
public class MyReservationDetailInfoActivity extends CommonActivity {

    public static void startAction(Activity activity, String appDetailItem) {
        Intent intent = new Intent(activity, MyReservationDetailInfoActivity.class);
        intent.putExtra("id", appDetailItem);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reservation_activity_detail);
        setCenterTitle("我的预约");
        ReservationDetailActivity.showDetail(this,
                "/tongplatform/business/reservation/v1/order/detail?id=" + getIntent().getStringExtra("id"));
    }
}
