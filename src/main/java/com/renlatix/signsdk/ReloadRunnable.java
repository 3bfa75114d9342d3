package com.renlatix.signsdk;

/**
 * Runnable that calls generate (the export of the signed file), for posting to a handler or view.
 */
final class ReloadRunnable implements Runnable {
    final SignFileActivity activity;

    ReloadRunnable(SignFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.generate();
    }
}
