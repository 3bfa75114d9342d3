package com.pelnetro.common.exception;

import android.util.Log;

/**
 * Reports exceptions that the app caught and went on from. No crash-report service is in this build, so they go to
 * the log.
 */
public class BugReporter {
    private static final BugReporter INSTANCE = new BugReporter();

    public static BugReporter getInstance() {
        return INSTANCE;
    }

    public void postException(Throwable e) {
        Log.e("BugReporter", "caught", e);
    }
}
