/*
 * Plays a sound from a file path or a raw resource at full music-stream volume, and restores the
 * volume that was set before playback once it stops. One static instance holds a single
 * MediaPlayer, and getInstance rebinds that instance to the newest Activity. onPlay starts a new
 * player when none exists and otherwise resumes the current one; onPause and stopPlaying release
 * it. The mVolumeRaised flag pairs each raise of the volume with one restore in stopPlaying.
 */
package com.pelnetro.bigapp.component.accomponentitemsosalert.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.pelnetro.common.exception.BugReporter;

import java.io.IOException;

public class MediaPlayerUtils {
    private MediaPlayer mMediaPlayer = null;
    private AudioManager mAm;
    private int mCurrentVolume;
    private boolean isPlay;
    private Activity activity;

    /**
     * Holds the most recent Activity passed in; each getInstance call replaces the earlier one.
     */
    private static MediaPlayerUtils mediaPlayerUtils;

    /**
     * True while the stream is at max and mCurrentVolume holds the user's level; it stops a second
     * raise from saving the max level as the one to restore.
     */
    private boolean mVolumeRaised;

    /**
     * Construction already saves the current volume and raises it, so the first startPlaying finds
     * mVolumeRaised true and skips raiseVolume.
     */
    private MediaPlayerUtils(Activity activity) {
        this.activity = activity;
        mAm = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        mCurrentVolume = mAm.getStreamVolume(AudioManager.STREAM_MUSIC);
        setMaxVolume();
        mVolumeRaised = true;
    }

    /**
     * Later calls swap in the new Activity and AudioManager but keep the saved volume, the flag
     * and any existing player.
     */
    public static MediaPlayerUtils getInstance(Activity activity) {
        if (mediaPlayerUtils == null) {
            mediaPlayerUtils = new MediaPlayerUtils(activity);
        } else {
            mediaPlayerUtils.activity = activity;
            mediaPlayerUtils.mAm = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        }
        return mediaPlayerUtils;
    }

    /**
     * Example with user level 5 and max 15: this saves 5 and sets 15; stopPlaying sets 5 back and
     * clears the flag, so the next start saves the user's level again.
     */
    private void raiseVolume() {
        if (!mVolumeRaised) {
            mCurrentVolume = mAm.getStreamVolume(AudioManager.STREAM_MUSIC);
            setMaxVolume();
            mVolumeRaised = true;
        }
    }

    public void setMaxVolume() {
        int maxVolume = mAm.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mAm.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume, 0);
    }

    public void setCurrentVolume() {
        mAm.setStreamVolume(AudioManager.STREAM_MUSIC, mCurrentVolume, 0);
    }

    /**
     * Pauses playback and releases the player, so the next onPlay builds a new player instead of
     * resuming.
     */
    public void onPause() {
        if (mMediaPlayer != null) {
            pausePlaying();
            stopPlaying();
            mMediaPlayer = null;
        }
    }

    public void onDestroy() {
        if (mMediaPlayer != null) {
            stopPlaying();
        }
    }

    public void onPlay(String file) {
        // Ignored while isPlay is true. It becomes true only in onPrepared, and false on pause, stop or
        // completion.
        if (!isPlay) {
            if (mMediaPlayer == null)
                startPlaying(file);
            else
                resumePlaying();
        }
    }

    private void startPlaying(String file) {
        // onPlay calls this only when mMediaPlayer is null, so from there the guard always passes.
        if (mMediaPlayer == null || !mMediaPlayer.isPlaying()) {
            raiseVolume();
            mMediaPlayer = new MediaPlayer();
            try {
                mMediaPlayer.setDataSource(file);
                mMediaPlayer.prepare();
                mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mMediaPlayer.start();
                        isPlay = true;
                    }

                });
                mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        stopPlaying();
                        isPlay = false;
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
                BugReporter.getInstance().postException(e);
                // The half-built player is released and nulled, so the next onPlay calls
                // startPlaying again instead of resuming.
                mMediaPlayer.release();
                mMediaPlayer = null;
            }
        }
    }

    public void onPlay(int resId) {
        if (!isPlay) {
            if (mMediaPlayer == null)
                startPlaying(resId);
            else
                resumePlaying();
        }
    }

    private void startPlaying(int resId) {
        //播放完毕自动关闭
        raiseVolume();
        mMediaPlayer = new MediaPlayer();
        try {
            // Raw resources sit inside the package file, so the descriptor is passed with its
            // start offset and length to read only this resource's bytes.
            AssetFileDescriptor assetFileDescriptor = activity.getResources().openRawResourceFd(resId);
            mMediaPlayer.setDataSource(assetFileDescriptor.getFileDescriptor(), assetFileDescriptor.getStartOffset(), assetFileDescriptor.getLength());
            // MediaPlayer lets the caller close the descriptor once setDataSource returns.
            assetFileDescriptor.close();
            mMediaPlayer.prepare();
            mMediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    mMediaPlayer.start();
                    isPlay = true;
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
            BugReporter.getInstance().postException(e);
            mMediaPlayer.release();
            mMediaPlayer = null;
            // Returning here skips the completion listener below, so it is attached only to a
            // player that prepared.
            return;
        }

        mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Completion restores the volume and frees the player, so a later onPlay starts
                // the sound from the beginning.
                stopPlaying();
                isPlay = false;
            }
        });
    }

    private void pausePlaying() {
        mMediaPlayer.pause();
        isPlay = false;
    }

    private void resumePlaying() {
        mMediaPlayer.start();
    }

    public void stopPlaying() {
        if (mMediaPlayer != null) {
            setCurrentVolume();
            mVolumeRaised = false;
            // The player is stopped, reset and then released; nulling the field makes onPlay build
            // a fresh player next time.
            mMediaPlayer.stop();
            mMediaPlayer.reset();
            mMediaPlayer.release();
            mMediaPlayer = null;
            isPlay = false;
        }
    }

}
