/*
 * Confirmation screen shown after a submission, with two exits that both finish it. One opens
 * PersonalAppealListActivity with user type 2; the other asks the router to start the main screen.
 */
package com.pelnetro.bigapp.component.accomponentitemappeal.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.pelnetro.bigapp.component.accomponentitemappeal.R;
import com.pelnetro.common.activity.CommonActivity;

public class PublishSucessActivity extends CommonActivity {

    Button lookBT;
    private int type;

    public static void startAction(Activity activity, int type) {
        Intent intent = new Intent(activity, PublishSucessActivity.class);
        intent.putExtra("KEY_DATA", type);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_success);
        setCenterTitle("提交成功");
        // Falls back to 1 when the extra is missing.
        type = getIntent().getIntExtra("KEY_DATA", 1);
        initView();
    }

    private void initView() {
        lookBT = (Button) findViewById(R.id.look_personal_snapshot);
        findViewById(R.id.go_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goMain();
            }
        });
        lookBT.setText("查看我的诉求件");
        lookBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The 2 is used as the user type there only when nobody is logged in; finish()
                // removes this screen from the back stack.
                PersonalAppealListActivity.startAction(mCommonActivity,2);
                finish();
            }
        });
    }

    public void goMain() {
        // finish() runs right after invoke without waiting for the callback, which ignores the
        // result.
        ACUri acUri=new ACUri("ACComponentTabbarContainer://mehtod/startMain");
        ACRouter.getACRouter().getmClient().invoke(this, acUri, new RouterCallback() {
            @Override
            public void callback(RouterCallback.Result result) {
            }
        });
        finish();
    }

}
