/*
 * Shows a fixed message that the enterprise certification is awaiting review, with a back button
 * that simply finishes the screen. CertificationEnterpriseActivity opens it after a successful
 * save and then finishes itself.
 */
package com.pelnetro.bigapp.component.accomponentitemauthenterprise.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentitemauthenterprise.R;
import com.pelnetro.common.activity.CommonActivity;

/**
 * 企业认证提交后的待审核提示
 */
public class CertificationEnterpriseProcessActivity extends CommonActivity {

    private Button backBt;
    private TextView infoTv;

    public static void startAction(Context context) {
        Intent intent = new Intent(context, CertificationEnterpriseProcessActivity.class);
        // FLAG_ACTIVITY_NEW_TASK is needed when the caller is not an Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification_enterprise_process);
        setCenterTitle("企业认证");
        initView();
        bindView();
    }

    private void initView() {
        backBt = (Button) findViewById(R.id.back_bt);
        infoTv = (TextView) findViewById(R.id.info_tv);
        // The message text comes from a string resource set in code.
        infoTv.setText(R.string.todo_enterprise_auth);
    }

    private void bindView() {
        backBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes only this screen; the form has already finished, so the user returns to
                // whatever came before it.
                finish();
            }
        });
    }

    private void initData() {

    }
}
