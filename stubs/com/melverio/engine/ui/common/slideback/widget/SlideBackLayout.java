/*
 * Stand-in for the hybrid engine's slide-back layout: a drag to the right moves the screen's content with it; let
 * go beyond the config's slide-out part of the width, the screen closes, else the content goes back.
 */
package com.melverio.engine.ui.common.slideback.widget;

import android.app.Activity;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.melverio.engine.ui.common.slideback.SlideConfig;
import com.melverio.engine.ui.common.slideback.callbak.OnSlideListenerAdapter;

public class SlideBackLayout extends FrameLayout {
    private final Activity activity;
    private final SlideConfig config;
    private final OnSlideListenerAdapter listener;
    private float downX;
    private boolean dragging;
    private boolean finishing;

    public SlideBackLayout(Activity activity, SlideConfig config, OnSlideListenerAdapter listener) {
        super(activity);
        this.activity = activity;
        this.config = config;
        this.listener = listener;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            dragging = false;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && !finishing && !config.lock
                && (!config.edgeOnly || downX < getWidth() * config.edgePercent)
                && event.getX() - downX > getWidth() * 0.05f) {
            dragging = true;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float slid = Math.max(0, event.getX() - downX);
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            setContentX(slid);
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            dragging = false;
            if (getWidth() > 0 && slid / getWidth() > config.slideOutPercent) {
                isComingToFinish();
                activity.finish();
            } else {
                setContentX(0);
            }
        }
        return true;
    }

    private void setContentX(float x) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationX(x);
        }
        listener.onSlide(getWidth() > 0 ? Math.min(1f, x / getWidth()) : 0);
    }

    /** The screen is closing: no slide starts any more. */
    public void isComingToFinish() {
        finishing = true;
    }
}
