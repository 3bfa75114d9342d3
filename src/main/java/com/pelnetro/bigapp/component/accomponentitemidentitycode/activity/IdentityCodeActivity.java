/*
 * Shows the user's identity QR code and renews it on a repeating countdown. onCreate binds the
 * views and requests a code. Each successful response draws the returned content and calls
 * countdown, which resets the counter to COUNT_TIME and restarts one shared timer. Ticks lower the
 * counter and rewrite the tip, and when the timer finishes it requests a new code and starts over.
 */
package com.pelnetro.bigapp.component.accomponentitemidentitycode.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemidentitycode.api.IdentityCodeApi;
import com.pelnetro.bigapp.component.accomponentitemidentitycode.utils.CodeUtils;
import com.pelnetro.bigapp.component.componentitemidentitycode.R;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.http.AppHttpResultHandler;

public class IdentityCodeActivity extends CommonActivity {

    private final int COUNT_TIME = 60;
    /**
     * (60 + 1) * 1000 = 61000 ms per run, with a tick every MIN_COUNT_TIME of 1000 ms.
     */
    private final int MAX_COUNT_TIME = (COUNT_TIME + 1) * 1000;
    private final int MIN_COUNT_TIME = 1 * 1000;

    TextView qrTipTv;
    ImageView qrCodeIv;
    private CountDownTimer verifyCodeTimer;
    /**
     * Seconds shown in the tip; onTick stops lowering it at 0, and initTime resets it.
     */
    private int currentCountTime = COUNT_TIME;

    public static void startAction(Context context){
        Intent intent = new Intent(context, IdentityCodeActivity.class);
        // Android needs FLAG_ACTIVITY_NEW_TASK to start an activity from a context that is not an
        // Activity.
        if (!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ldentity_code);
        initView();
        getQRCode();
    }

    private void initView() {
        qrTipTv = (TextView)findViewById(R.id.qr_tip_tv);
        qrCodeIv = (ImageView)findViewById(R.id.qr_code_iv);
    }

    private void showQRCodeImage(String content) {
        if(TextUtils.isEmpty(content)){
            return;
        }
        Bitmap qrBitmap = CodeUtils.createImage(content, qrCodeIv.getWidth(), qrCodeIv.getHeight(), null);
        qrCodeIv.setImageBitmap(qrBitmap);
    }

    public void getQRCode() {
        IdentityCodeApi.getInstance().requestIdentityQRCode(mCommonContext, new AppHttpResultHandler() {

            @Override
            public void onSuccess(Object response, JsonObject jsonObject) {
                super.onSuccess(response, jsonObject);
                showQRCodeImage(jsonObject.get("content").getAsString());
                countdown();
            }

        });

    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    private void countdown() {
        // Built once and reused; later calls only reset the count and restart it.
        if (verifyCodeTimer == null) {
            verifyCodeTimer = new CountDownTimer(MAX_COUNT_TIME, MIN_COUNT_TIME) {

                @Override
                public void onTick(long millisUntilFinished) {
                    if (currentCountTime > 0) {
                        currentCountTime--;
                        refreshTipView();
                    }
                }

                @Override
                public void onFinish() {
                    // The timer restarts at once with the counter as it stands; the counter
                    // returns to COUNT_TIME only when the new request succeeds and countdown runs.
                    getQRCode();
                    verifyCodeTimer.start();
                }
            };
        }
        initTime();
        refreshTipView();
        // Cancelling first drops any run in progress, so only one run of the shared timer is
        // active.
        verifyCodeTimer.cancel();
        verifyCodeTimer.start();
    }

    private void refreshTipView() {
        qrTipTv.setText("可用于扫描识别\n仅限当面使用，" + currentCountTime +"秒内有效");
    }

    private void initTime() {
        currentCountTime = COUNT_TIME;
    }

    private void stopCountdown() {
        if (verifyCodeTimer != null) {
            verifyCodeTimer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, ticks and finish callbacks would keep requesting codes and updating views
        // after destruction.
        stopCountdown();
        verifyCodeTimer = null;
    }
}
