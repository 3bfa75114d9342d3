/*
 * Closes the certificate-info screen when its title button is clicked, by calling finish on the
 * activity passed in at construction.
 */
package com.renlatix.fjcacertsdk.ui;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {
    final MyCertInfoActivity activity;

    FinishClickListener(MyCertInfoActivity myCertInfoActivity) {
        this.activity = myCertInfoActivity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
