package com.pelnetro.common.detail.video;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

import com.pelnetro.common.R;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/**
 * Plays one video in a screen's player: sets it up with its title and thumbnail, and pauses, resumes and releases it
 * with the screen. A landscape screen goes back to portrait before the screen closes.
 */
public class VideoUtils {
    private final Activity activity;
    private StandardGSYVideoPlayer detailPlayer;

    public VideoUtils(Activity activity) {
        this.activity = activity;
    }

    public void onCreate(StandardGSYVideoPlayer player) {
        detailPlayer = player;
    }

    public void init(String url, String name, String thumbUrl) {
        detailPlayer.setUp(url, true, name);
        UniversalImageLoaderUtils.displayImage(thumbUrl, detailPlayer.getThumbImageView(), R.drawable.img_default_1_1);
    }

    public StandardGSYVideoPlayer getDetailPlayer() {
        return detailPlayer;
    }

    /** @return whether the back press only turned a landscape player back to portrait */
    public boolean onBackPressed() {
        if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return true;
        }
        return false;
    }

    public void onPause() {
        detailPlayer.onVideoPause();
    }

    public void onResume() {
        detailPlayer.onVideoResume();
    }

    public void onDestroy() {
        detailPlayer.release();
    }

    /** The player fills the screen below its bar in either orientation: nothing changes. */
    public void onConfigurationChanged(Configuration newConfig) {
    }
}
