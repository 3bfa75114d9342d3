/*
 * Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (com.shuyu.gsyvideoplayer), which no registry serves: a plain
 * player view over the platform's VideoView, with a thumbnail and a start button. Only the members the app calls.
 */
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

public class StandardGSYVideoPlayer extends FrameLayout {
    private final VideoView videoView;
    private final ImageView thumbImageView;
    private final TextView startButton;
    private String url;
    private boolean pausedByHost;

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        thumbImageView = new ImageView(context);
        thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(thumbImageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        startButton = new TextView(context);
        startButton.setText("▶");
        startButton.setTextSize(40);
        addView(startButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        startButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startPlayLogic();
            }
        });
    }

    /** The video to play and its title. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        setContentDescription(title);
        return true;
    }

    public ImageView getThumbImageView() {
        return thumbImageView;
    }

    public View getStartButton() {
        return startButton;
    }

    public void startPlayLogic() {
        thumbImageView.setVisibility(GONE);
        startButton.setVisibility(GONE);
        videoView.setVideoPath(url);
        videoView.start();
    }

    public void onVideoPause() {
        pausedByHost = videoView.isPlaying();
        videoView.pause();
    }

    public void onVideoResume() {
        if (pausedByHost) {
            videoView.start();
        }
    }

    public void release() {
        videoView.stopPlayback();
    }
}
