package com.renlatix.signsdk;

/**
 * Runnable that calls refreshSignView when run, for example from a post.
 */
final class RedrawRunnable implements Runnable {
    final SignFileActivity activity;

    RedrawRunnable(SignFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        activity.refreshSignView();
    }
}
