package com.renlatix.signsdk;

/**
 * Runnable wrapper around generate (the export of the signed file), to run later on a chosen thread.
 */
final class RefreshRunnable implements Runnable {
    final SignFileActivity activity;

    RefreshRunnable(SignFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.generate();
    }
}
