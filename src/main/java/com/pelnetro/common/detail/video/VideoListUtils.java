package com.pelnetro.common.detail.video;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

/**
 * Follows the life of an article list (by its tag) so that a video playing in one of its rows stops when the list is
 * paused, left or closed. The article rows of this build show no video (the video player, GSYVideoPlayer, is not
 * served), so no row ever plays and there is nothing to stop: each call only keeps the list's tag.
 */
public class VideoListUtils {
    private String tag;

    public void onCreate(Activity activity, RecyclerView recyclerView, String tag) {
        this.tag = tag;
    }

    public void onResume() {
    }

    public void onPause() {
        stopAll(tag);
    }

    public void onDestroy() {
        tag = null;
    }

    /** Stops the video playing in the list with this tag, or in any list for null. */
    public void stopAll(String tag) {
    }
}
