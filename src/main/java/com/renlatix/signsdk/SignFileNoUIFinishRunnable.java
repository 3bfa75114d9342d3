package com.renlatix.signsdk;

/**
 * Does the same thing as SignFileNoUIRunnable: it reruns the certificate check and login.
 */
final class SignFileNoUIFinishRunnable implements Runnable {

    final SignFileNoUIActivity activity;

    SignFileNoUIFinishRunnable(SignFileNoUIActivity signfilenouiactivity) {
        activity = signfilenouiactivity;
    }

    public final void run() {
        activity.checkCertAndLogin();
    }
}
