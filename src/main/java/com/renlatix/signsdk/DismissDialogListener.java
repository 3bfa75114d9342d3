/*
 * Dialog button handler that only dismisses the dialog held in the activity's dialog field, so the
 * activity stays open; both arguments are ignored.
 */
package com.renlatix.signsdk;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {
    final SignFileActivity activity;

    DismissDialogListener(SignFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.dialog.dismiss();
    }
}
