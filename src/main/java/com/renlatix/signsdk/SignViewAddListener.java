/*
 * The add button saves the signature-image config and then opens SignActivity with request code 0,
 * so the new signature comes back as a result to the sign-image screen.
 */
package com.renlatix.signsdk;

import android.content.Intent;
import android.view.View;

final class SignViewAddListener implements View.OnClickListener {

    final SignViewActivity activity;

    SignViewAddListener(SignViewActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view) {
        SignViewActivity.editSignImageConfig();

        Intent intent = new Intent();
        intent.setClass(activity, SignActivity.class);
        activity.startActivityForResult(intent, 0);
    }
}
