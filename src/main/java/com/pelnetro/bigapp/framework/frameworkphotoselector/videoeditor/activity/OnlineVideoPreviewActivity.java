/*
 * Plays one online video full-screen from url, name and thumbnail URL extras, and can let the user
 * confirm it as a selection. The startAction overloads build the intent. onCreate reads the
 * extras, wires the buttons, attaches VideoUtils to the player view and starts playback at once.
 * Lifecycle and configuration callbacks are forwarded to VideoUtils. The sure button posts a
 * SmallVideoSelectEvent on the default EventBus only when not in preview-only mode.
 */
package com.pelnetro.bigapp.framework.frameworkphotoselector.videoeditor.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.pelnetro.bigapp.framework.frameworkphotoselector.R;
import com.pelnetro.bigapp.framework.frameworkphotoselector.videoeditor.event.SmallVideoSelectEvent;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.detail.video.VideoUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.greenrobot.eventbus.EventBus;

public class OnlineVideoPreviewActivity extends CommonActivity implements View.OnClickListener {

    private String url, name, thumbUrl;
    private VideoUtils videoUtils;
    /**
     * Defaults to true. Only the overload taking a boolean can set it to false, since the others
     * omit the extra and onCreate falls back to true.
     */
    private boolean isOnlyPreview = true;

    public static void startAction(Context context, String url, String thumbUrl) {
        Intent intent = new Intent(context, OnlineVideoPreviewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("thumbUrl", thumbUrl);
        context.startActivity(intent);
    }

    public static void startAction(Context context, String name, String url, String thumbUrl) {
        Intent intent = new Intent(context, OnlineVideoPreviewActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("url", url);
        intent.putExtra("thumbUrl", thumbUrl);
        context.startActivity(intent);
    }

    public static void startAction(Context context, String url, String thumbUrl, boolean isOnlyPreview) {
        Intent intent = new Intent(context, OnlineVideoPreviewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("thumbUrl", thumbUrl);
        intent.putExtra("isOnlyPreview", isOnlyPreview);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ps_activity_video_pre);

        url = getIntent().getStringExtra("url");
        thumbUrl = getIntent().getStringExtra("thumbUrl");
        name = getIntent().getStringExtra("name");
        // A null or empty name becomes "" before it is passed to videoUtils.init.
        if (TextUtils.isEmpty(name))
            name = "";
        isOnlyPreview = getIntent().getBooleanExtra("isOnlyPreview", true);

        // The extras must be read first, because initVideoViews uses isOnlyPreview to show or hide
        // the sure button. videoUtils.onCreate must run before showVideo, which calls init on it.
        initVideoViews();
        videoUtils = new VideoUtils(this);
        videoUtils.onCreate((StandardGSYVideoPlayer) findViewById(R.id.video_player));
        showVideo();

        // Light status-bar text, with the toolbar inside the root view placed below the status
        // bar.
        ImmersionBar.with(this).statusBarDarkFont(false).titleBar(R.id.toolbar, findViewById(R.id.video_pre_root_view), true).init();
    }

    @Override
    public View initLoadingView() {
        // No loading view is supplied to the base activity.
        return null;
    }

    private void initVideoViews() {
        findViewById(R.id.backBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
        TextView tv_sure = (TextView) findViewById(R.id.tv_sure);
        TextView tv_cancle = (TextView) findViewById(R.id.tv_cancle);
        if (isOnlyPreview) {
            tv_sure.setVisibility(View.GONE);
        } else {
            tv_sure.setVisibility(View.VISIBLE);
        }
        tv_sure.setOnClickListener(this);
        tv_cancle.setOnClickListener(this);
    }

    private void showVideo() {
        videoUtils.init(url, name, thumbUrl);
        // A programmatic click on the start button begins playback without a tap.
        videoUtils.getDetailPlayer().getStartButton().performClick();
    }

    @Override
    public void onBackPressed() {
        // VideoUtils gets the back press first. If it reports it handled the press, the activity
        // stays open.
        if (videoUtils.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        // VideoUtils is paused before the activity's own onPause, and resumed before
        // super.onResume.
        videoUtils.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        videoUtils.onResume();
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        videoUtils.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        videoUtils.onConfigurationChanged(newConfig);
    }

    @Override
    public void onClick(View v) {
        // The sure button is hidden in preview-only mode, and the flag is checked again before
        // posting. Both buttons close the activity.
        if (v.getId() == R.id.tv_sure) {
            if (!isOnlyPreview) {
                EventBus.getDefault().post(new SmallVideoSelectEvent(url, thumbUrl));
            }
            finish();
        } else if (v.getId() == R.id.tv_cancle) {
            finish();
        }
    }
}
