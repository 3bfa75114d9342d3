/*
 * Main-thread handler that turns download messages into updates of a DownloadDialog and, when the
 * download ends, into calls on its listener. Code 2 retitles the dialog with counters and 3 moves
 * the progress bar. Code 4 passes on the downloaded list, 5 the error list and 6 a cancel; these
 * three dismiss the dialog first. Other codes go only to the base handler.
 */
package com.renlatix.signsdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;

final class DownloadHandler extends Handler {
    final DownloadDialog dialog;

    DownloadHandler(DownloadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void handleMessage(Message msg) {
        String strOr = "";
        String strAnd = "";
        if (msg.what == 2) {
            Bundle res = msg.getData();
            int orCount = res.getInt("or");
            int orRand = res.getInt("orRand");
            int andCount = res.getInt("and");
            int andRand = res.getInt("andRand");
            // A counter is added only when its total exceeds 1. For example, and=3, andRand=2,
            // or=1 gives the title followed by "[2/3]...", with no or part.
            if (orCount > 1) {
                strOr = String.format("[%d/%d]", orRand, orCount);
            }
            if (andCount > 1) {
                strAnd = String.format("[%d/%d]", andRand, andCount);
            }
            dialog.setTitle(dialog.title + strAnd + strOr + "...");
        } else if (msg.what == 3) {
            int readCount = msg.arg1;
            int fileCount = msg.arg2;
            // Integer percentage: 7 files of 9 give 7*100/9 = 77. A readCount of 0 skips the
            // update, which avoids dividing by zero.
            if (readCount > 0) {
                dialog.progressBar.setProgress(fileCount * 100 / readCount);
            }
        } else if (msg.what == 4) {
            dialog.dismiss();
            ArrayList<String> certList = msg.getData().getStringArrayList("file");
            // With no listener set, the dialog is still dismissed and the list is dropped.
            if (!(dialog.downloadListener == null)) {
                dialog.downloadListener.OnOK(certList);
            }
        } else if (msg.what == 5) {
            dialog.dismiss();
            ArrayList<String> errorList = msg.getData().getStringArrayList("error");
            if (!(dialog.downloadListener == null)) {
                dialog.downloadListener.OnError(errorList);
            }
        } else if (msg.what == 6) {
            dialog.dismiss();
            if (!(dialog.downloadListener == null)) {
                dialog.downloadListener.OnCancel();
            }
        }
        super.handleMessage(msg);
    }
}
