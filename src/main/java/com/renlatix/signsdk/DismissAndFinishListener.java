/*
 * Dialog button handler that dismisses the dialog held in the activity's dialog field and then
 * finishes the activity; the clicked dialog argument is not used.
 */
package com.renlatix.signsdk;

import android.content.DialogInterface;

final class DismissAndFinishListener implements DialogInterface.OnClickListener {
    final SignFileActivity activity;

    DismissAndFinishListener(SignFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.dialog.dismiss();
        activity.finish();
    }
}
