/*
 * Calls generate on the SubmitClickListener's activity; SubmitClickListener runs it on a new
 * background thread.
 */
package com.renlatix.signsdk;

final class GenerateRunnable implements Runnable {

    GenerateRunnable(SubmitClickListener parent) {
        this.parent = parent;
    }

    public final void run() {
        parent.activity.generate();
    }

    final SubmitClickListener parent;
}
