package com.renlatix.signsdk;

/**
 * Does the same thing as SignFileNoUIRunnable: it exports the signed file.
 */
final class SignFileNoUIFinishRunnable implements Runnable {

    final SignFileNoUIActivity activity;

    SignFileNoUIFinishRunnable(SignFileNoUIActivity signfilenouiactivity) {
        activity = signfilenouiactivity;
    }

    public final void run() {
        SignFileNoUIActivity.exportNewEdc(activity);
    }
}
