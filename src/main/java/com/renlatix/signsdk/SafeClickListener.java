/*
 * View click handler that runs online verification and catches any Exception, so a failure is
 * logged instead of escaping the click.
 */
package com.renlatix.signsdk;

import android.view.View;

import com.renlatix.fjcacertsdk.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

final class SafeClickListener implements View.OnClickListener {
    final SignFileActivity activity;

    SafeClickListener(SignFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        try {
            SignFileActivity.onLineVerify(activity);
        } catch (Exception e) {
            e.printStackTrace();
            // The stack trace is also written into memory so its full text can be sent to the
            // error log.
            ByteArrayOutputStream ostr = new ByteArrayOutputStream();
            e.printStackTrace(new PrintStream(ostr));
            LogUtils.printLog_Error(ostr.toString());
        }
    }
}
