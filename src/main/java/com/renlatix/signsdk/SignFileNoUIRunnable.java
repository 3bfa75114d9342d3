package com.renlatix.signsdk;

/**
 * Background task that exports the signed file once the seals are placed (or the export login passed).
 */
final class SignFileNoUIRunnable implements Runnable {

    final SignFileNoUIActivity activity;

    SignFileNoUIRunnable(SignFileNoUIActivity activity) {
        this.activity = activity;
    }

    public final void run() {
        SignFileNoUIActivity.exportNewEdc(activity);
    }
}
