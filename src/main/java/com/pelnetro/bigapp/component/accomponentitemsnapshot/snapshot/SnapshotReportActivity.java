package com.pelnetro.bigapp.component.accomponentitemsnapshot.snapshot;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemsnapshot.R;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.ToastUtils;

/**
 * Reports another user's snapshot: a reason picked from the list, with an optional note. A sent report ends the
 * screen with RESULT_OK.
 */
public class SnapshotReportActivity extends CommonActivity {

    public static void startAction(Activity activity, String userId, String nickname, String resourceId,
                                   int resourceType, int requestCode) {
        Intent intent = new Intent(activity, SnapshotReportActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("nickname", nickname);
        intent.putExtra("id", resourceId);
        intent.putExtra("resourceType", resourceType);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_snapshot_report);
        setCenterTitle(R.string.activity_snapshot_report);
        ((TextView) findViewById(R.id.report_user_tv)).setText(getIntent().getStringExtra("nickname"));
        findViewById(R.id.report_submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void submit() {
        RadioGroup reasons = (RadioGroup) findViewById(R.id.report_reason_rg);
        if (reasons.getCheckedRadioButtonId() == View.NO_ID) {
            ToastUtils.show(this, R.string.snapshot_report_no_reason);
            return;
        }
        JsonObject params = new JsonObject();
        params.addProperty("resourceId", getIntent().getStringExtra("id"));
        params.addProperty("resourceType", getIntent().getIntExtra("resourceType", 1));
        params.addProperty("reportedUserId", getIntent().getStringExtra("userId"));
        params.addProperty("reason", ((RadioButton) findViewById(reasons.getCheckedRadioButtonId())).getText().toString());
        params.addProperty("remark", ((EditText) findViewById(R.id.report_remark_et)).getText().toString());
        AppHttpUtils.postJson(this, CommonConfig.getUrl("/tongplatform/business/snapshot/v1/snapshot-report/save"), params,
                new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object result, JsonObject response) {
                        ToastUtils.show(mCommonActivity, R.string.snapshot_report_sent);
                        setResult(RESULT_OK);
                        finish();
                    }
                });
    }
}
