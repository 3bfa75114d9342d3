/*
 * Shows a fake incoming call that rings with a bundled tone at maximum volume as soon as it is
 * created. Answering opens PretendCallAnswerActivity and closes this screen; hanging up only
 * closes it. onPause calls the player's onPause, and onDestroy calls stopPlaying and
 * setCurrentVolume before the activity is torn down.
 */
package com.pelnetro.bigapp.component.accomponentitemsosalert.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelnetro.bigapp.component.accomponentitemsosalert.R;
import com.pelnetro.bigapp.component.accomponentitemsosalert.utils.MediaPlayerUtils;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.utils.StatusBarUtil;

/**
 * 伪装电话
 */
public class PretendCallActivity extends CommonActivity {

    /**
     * 声明音频操作类
     */
    private MediaPlayerUtils mediaPlayerUtils;

    /**
     * 界面实例
     *
     * @param activity
     */
    public static void startAction(Activity activity) {
        Intent intent = new Intent(activity, PretendCallActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pretend_call);
        StatusBarUtil.StatusBarLightMode(mCommonActivity);
        initView();
        bindView();
    }

    /**
     * 初始化Views
     */
    private void initView() {
        // Rings at maximum volume until the screen leaves the foreground, which stops playback and
        // restores the previous volume.
        mediaPlayerUtils = MediaPlayerUtils.getInstance(mCommonActivity);
        mediaPlayerUtils.onPlay(R.raw.sos_ring);
        mediaPlayerUtils.setMaxVolume();
    }

    /**
     * 绑定事件
     */
    private void bindView() {
        findViewById(R.id.answer_call_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The answer screen is started before finish; this screen's onDestroy then calls
                // stopPlaying and setCurrentVolume while the answered call is shown.
                PretendCallAnswerActivity.startAction(mCommonActivity);
                finish();
            }
        });
        findViewById(R.id.hand_up_call_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the foreground stops the ring and restores the previous volume.
        mediaPlayerUtils.onPause();
    }

    @Override
    public void onDestroy() {
        // Runs on every exit: answering, hanging up, or the system closing the screen.
        mediaPlayerUtils.stopPlaying();
        mediaPlayerUtils.setCurrentVolume();
        super.onDestroy();
    }
}
