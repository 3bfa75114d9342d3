package com.pelnetro.common.detail.video;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps track of the article lists that show videos, by tag, so that a list's video stops when the list is paused
 * or another page is shown. This build has no video player (GSYVideoPlayer is not served), so no row plays a video
 * and stopping has nothing to stop: the lists are only registered and marked paused.
 */
public class VideoListUtils {
    private static final Map<String, Boolean> PLAYING = new HashMap<>();
    private String tag;

    public void onCreate(Activity activity, RecyclerView recyclerView, String tag) {
        this.tag = tag;
        PLAYING.put(tag, false);
    }

    public void onResume() {
    }

    public void onPause() {
        stopAll(tag);
    }

    public void onDestroy() {
        PLAYING.remove(tag);
    }

    /** Stops the video of the list with this tag, or of every list when the tag is null. */
    public void stopAll(String tag) {
        for (Map.Entry<String, Boolean> entry : PLAYING.entrySet()) {
            if (tag == null || tag.equals(entry.getKey())) {
                entry.setValue(false);
            }
        }
    }
}
