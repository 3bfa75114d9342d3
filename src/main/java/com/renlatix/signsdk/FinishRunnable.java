/*
 * Finishes the ExitClickListener's activity when run; ExitClickListener passes it to
 * Utils.promptDialog.
 */
package com.renlatix.signsdk;

final class FinishRunnable implements Runnable {

    FinishRunnable(ExitClickListener parent) {
        this.parent = parent;
    }

    public final void run() {
        parent.activity.finish();
    }

    final ExitClickListener parent;
}
