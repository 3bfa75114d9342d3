/*
 * Runs Utils.ImgToPdf on the image path into the activity's workDir off the UI thread. It then
 * signals the activity's handler with 0 on success or 1 on failure.
 */
package com.renlatix.signsdk;

final class PhotoToPdfRunnable implements Runnable {

    final PhotoSignActivity activity;
    final String path;

    PhotoToPdfRunnable(PhotoSignActivity activity, String path) {
        this.activity = activity;
        this.path = path;
    }

    public final void run() {
        if (Utils.ImgToPdf(path, activity.workDir))
        {
            activity.handler.sendEmptyMessage(0);
        } else
        {
            activity.handler.sendEmptyMessage(1);
        }
    }
}
