package com.renlatix.signsdk;

/**
 * Posted task that reruns the certificate check and login on the activity.
 */
final class SignFileNoUIRunnable implements Runnable {

    final SignFileNoUIActivity activity;

    SignFileNoUIRunnable(SignFileNoUIActivity signfilenouiactivity) {
        activity = signfilenouiactivity;
    }

    public final void run() {
        activity.checkCertAndLogin();
    }
}
