/*
 * Dialog button listener that dismisses Utils.currentDialog and then runs an optional follow-up
 * task.
 */
package com.renlatix.signsdk;

import android.content.DialogInterface;

final class DismissAndRunAltListener implements DialogInterface.OnClickListener {

    final Runnable task;

    DismissAndRunAltListener(Runnable task) {
        this.task = task;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        // Dismisses before running the task, so the task can open a new dialog in
        // Utils.currentDialog.
        Utils.currentDialog.dismiss();
        if (task != null)
            task.run();
    }
}
