/*
 * Positive button of the delete confirmation dialog: it removes the current page's signature image
 * file. If that file was the global default, the default is cleared and the config is saved. The
 * page indicators are then refreshed and the dialog is closed.
 */
package com.renlatix.signsdk;

import android.content.DialogInterface;

import java.io.File;

final class DeleteConfirmListener implements DialogInterface.OnClickListener {

    final SignViewDeleteListener owner;

    DeleteConfirmListener(SignViewDeleteListener owner) {
        this.owner = owner;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        // Builds the path from signImageDir plus the file's name, so the file under signImageDir
        // is the one removed.
        String path = owner.activity.signImageDir + owner.activity.signImageFiles[owner.activity.currentPage].getName();
        File file = new File(path);
        file.delete();
        // Uses the same absolute-path form that DefaultSignCheckListener stores, so deleting the
        // default image resets the flag, path and checkbox together.
        if (file.getAbsolutePath().equals(Global.DefaultSignPicPath))
        {
            Global.DefaultSignPicPath = "";
            Global.bDefalut = false;
            owner.activity.defaultCheckBox.setChecked(false);
            // Saves the cleared default so the config no longer points at a deleted file.
            SignViewActivity.editSignImageConfig();
        }
        // Refreshes the indicators before dismissing, so the pager and indicators reflect the
        // removed image.
        owner.activity.refreshIndicators();
        owner.activity.dialog.dismiss();
    }
}
