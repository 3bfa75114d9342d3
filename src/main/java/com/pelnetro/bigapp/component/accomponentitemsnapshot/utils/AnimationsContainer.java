package com.pelnetro.bigapp.component.accomponentitemsnapshot.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

/**
 * Plays the frames of a drawable array once on an image view, at a number of frames per second.
 */
public class AnimationsContainer {
    private final int[] frames;
    private final int fps;

    private AnimationsContainer(Context context, int arrayId, int fps) {
        TypedArray array = context.getResources().obtainTypedArray(arrayId);
        frames = new int[array.length()];
        for (int i = 0; i < frames.length; i++) {
            frames[i] = array.getResourceId(i, 0);
        }
        array.recycle();
        this.fps = fps;
    }

    public static AnimationsContainer getInstance(Context context, int arrayId, int fps) {
        return new AnimationsContainer(context, arrayId, fps);
    }

    public FramesSequenceAnimation createProgressDialogAnim(ImageView imageView) {
        return new FramesSequenceAnimation(imageView);
    }

    public interface OnAnimationStoppedListener {
        void AnimationStopped();
    }

    /** The frames shown one after another; after the last one the listener hears the end. */
    public class FramesSequenceAnimation {
        private final ImageView imageView;
        private final Handler handler = new Handler(Looper.getMainLooper());
        private int index;
        private boolean running;
        private OnAnimationStoppedListener onAnimStopListener;

        FramesSequenceAnimation(ImageView imageView) {
            this.imageView = imageView;
        }

        public void setOnAnimStopListener(OnAnimationStoppedListener listener) {
            this.onAnimStopListener = listener;
        }

        public void start() {
            handler.removeCallbacksAndMessages(null);
            running = true;
            index = 0;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!running) {
                        return;
                    }
                    if (index < frames.length) {
                        imageView.setImageResource(frames[index++]);
                        handler.postDelayed(this, 1000 / fps);
                    } else if (onAnimStopListener != null) {
                        onAnimStopListener.AnimationStopped();
                    }
                }
            });
        }

        public void stop() {
            running = false;
        }
    }
}
