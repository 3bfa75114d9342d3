/*
 * Dialog button listener that only dismisses the dialog held in the shared static
 * Utils.currentDialog.
 */
package com.renlatix.signsdk;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {

    DialogDismissListener() {
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        Utils.currentDialog.dismiss();
    }
}
