package com.renlatix.signsdk;

/**
 * Does the same thing as SignFileNoUIRunnable: it exports the signed file.
 */
final class SignFileNoUIFinishRunnable implements Runnable {

    final SignFileNoUIActivity activity;

    SignFileNoUIFinishRunnable(SignFileNoUIActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        SignFileNoUIActivity.exportNewEdc(activity);
    }
}
