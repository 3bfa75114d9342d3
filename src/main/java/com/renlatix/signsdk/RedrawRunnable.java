package com.renlatix.signsdk;

/**
 * Runnable that calls generate (the export of the signed file) when run, for example from a post.
 */
final class RedrawRunnable implements Runnable {
    final SignFileActivity activity;

    RedrawRunnable(SignFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.generate();
    }
}
