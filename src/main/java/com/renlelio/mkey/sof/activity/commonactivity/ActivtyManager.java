package com.renlelio.mkey.sof.activity.commonactivity;

import android.app.Activity;

import java.util.Stack;

/** Keeps the SDK's open screens, so that a flow can close the one it opened. */
public class ActivtyManager {
    private static ActivtyManager instance;
    private final Stack<Activity> activities = new Stack<Activity>();

    public static synchronized ActivtyManager getInstance() {
        if (instance == null) {
            instance = new ActivtyManager();
        }
        return instance;
    }

    public void pushOneActivity(Activity activity) {
        activities.add(activity);
    }

    /** Closes the screen and forgets it. */
    public void popOneActivity(Activity activity) {
        if (activity != null) {
            activities.remove(activity);
            activity.finish();
        }
    }
}
