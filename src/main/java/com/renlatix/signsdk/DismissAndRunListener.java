/*
 * Dialog button listener that dismisses Utils.currentDialog and then runs an optional task, in the
 * same way as DismissAndRunAltListener.
 */
package com.renlatix.signsdk;

import android.content.DialogInterface;

final class DismissAndRunListener implements DialogInterface.OnClickListener {

    final Runnable task;

    DismissAndRunListener(Runnable task) {
        this.task = task;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        Utils.currentDialog.dismiss();
        // A null task is allowed and means dismiss only.
        if (task != null)
            task.run();
    }
}
