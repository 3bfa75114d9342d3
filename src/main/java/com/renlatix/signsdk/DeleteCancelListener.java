/*
 * Negative button of the delete confirmation dialog: it closes the dialog that
 * SignViewDeleteListener stored on the activity and deletes nothing.
 */
package com.renlatix.signsdk;

import android.content.DialogInterface;

final class DeleteCancelListener implements DialogInterface.OnClickListener {

    final SignViewDeleteListener owner;

    DeleteCancelListener(SignViewDeleteListener owner) {
        this.owner = owner;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        owner.activity.dialog.dismiss();
    }
}
