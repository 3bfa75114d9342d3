package com.pelnetro.bigapp.component.accomponentitemreservation.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemreservation.R;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;

/**
 * A reservable item, named by its id, its department and its application: its name and description.
 */
public class ReservationDetailActivity extends CommonActivity {

    public static void startAction(Activity activity, String appDetailItemId, String appDepartmentId, String thirdAppId) {
        Intent intent = new Intent(activity, ReservationDetailActivity.class);
        intent.putExtra("id", appDetailItemId);
        intent.putExtra("appDepartmentId", appDepartmentId);
        intent.putExtra("thirdAppId", thirdAppId);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.reservation_activity_detail);
        setCenterTitle("预约详情");
        showDetail(this, "/tongplatform/business/reservation/v1/item/detail?id=" + getIntent().getStringExtra("id")
                + "&appDepartmentId=" + getIntent().getStringExtra("appDepartmentId")
                + "&thirdAppId=" + getIntent().getStringExtra("thirdAppId"));
    }

    /** Asks the server for the record at the path and shows its name and description. */
    static void showDetail(final CommonActivity activity, String path) {
        activity.showLoadingView();
        AppHttpUtils.getJson(activity, CommonConfig.getUrl(path), new AppHttpResultHandler<JsonObject>() {
            @Override
            public void onSuccess(JsonObject data, JsonObject result) {
                activity.hideLoadingView();
                ((TextView) activity.findViewById(R.id.reservation_detail_name)).setText(data.get("name").getAsString());
                ((TextView) activity.findViewById(R.id.reservation_detail_desc)).setText(data.get("desc").getAsString());
            }

            @Override
            public boolean onFail(JsonObject result) {
                activity.hideLoadingView();
                activity.showErrorView();
                return super.onFail(result);
            }
        });
    }
}
