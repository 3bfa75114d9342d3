/*
 * Shows the answered side of the fake call, with a chronometer that counts the call time from the
 * moment the screen opens. Hanging up finishes the activity, and onDestroy stops the chronometer.
 */
package com.pelnetro.bigapp.component.accomponentitemsosalert.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.Chronometer;

import com.pelnetro.bigapp.component.accomponentitemsosalert.R;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.utils.StatusBarUtil;

/**
 * 接通伪装电话
 */
public class PretendCallAnswerActivity extends CommonActivity {

    private Chronometer mChronometerTime;

    /**
     * 界面实例
     *
     * @param activity
     */
    public static void startAction(Activity activity) {
        Intent intent = new Intent(activity, PretendCallAnswerActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pretend_call_answer);
        StatusBarUtil.StatusBarLightMode(mCommonActivity);
        initView();
        bindView();
    }

    /**
     * 初始化Views
     */
    private void initView() {
        mChronometerTime = (Chronometer) findViewById(R.id.chronometer);
        // Setting the base to the current elapsed time makes the display start at 00:00.
        mChronometerTime.setBase(SystemClock.elapsedRealtime());
        mChronometerTime.start();
    }

    /**
     * 绑定事件
     */
    private void bindView() {
        findViewById(R.id.hand_up_call_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping ends the chronometer's once-per-second updates after the screen is gone.
        if (mChronometerTime != null) {
            mChronometerTime.stop();
        }
    }


}
