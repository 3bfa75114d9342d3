/*
 * Runs signing-activity UI steps chosen by message code; codes not listed are ignored. 5 leaves
 * signing mode for reading mode, 4 locates the signature and 3 handles the signed file. 6 shows
 * the stored error, 7 returns success to the caller, and 8 starts login for export. Codes 5 to 8
 * each dismiss the progress dialog first.
 */
package com.renlatix.signsdk;

import android.os.Message;
import android.view.View;

import com.renlatix.fjcacertsdk.UIHandler;

final class UiMessageHandler implements UIHandler.IHandler {
    final SignFileActivity activity;

    UiMessageHandler(SignFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 5:
                activity.progressDialog.dismiss();
                // Reverses the layout switch that SignTouchListener makes when placing a default
                // image: the sign layout is hidden, the top bar shown and page turning by touch
                // turned back on.
                activity.signLayout.setVisibility(View.GONE);
                activity.topLayout.setVisibility(View.VISIBLE);
                activity.pagesView.setSelState(activity.stampData.curKeyString, 0);
                activity.pagesView.setTouchMode(1);
                activity.pagesView.setTouchTurnPageEnable(true);
                activity.pagesView.setDragPDF(true);
                break;
            case 4:
                activity.locateSign();
                break;
            case 3:
                activity.handleSignedFile(activity.stampData.mFileString);
                break;
            case 6:
                activity.progressDialog.dismiss();
                Utils.promptDialog(activity, activity.errorMessage);
                // Cleared after it is shown, so a later code 6 does not repeat an old message.
                activity.errorMessage = "";
                break;
            case 7:
                activity.progressDialog.dismiss();
                // Success goes back to the caller as code "0000", with the file title as the
                // description.
                activity.errorCode = "0000";
                activity.errorDesc = activity.fileTitle;
                Utils.backActivity(activity, activity.errorCode, activity.errorDesc, SignFileSDKInstance.RES);
                break;
            case 8:
                activity.progressDialog.dismiss();
                // A stored default password logs in at once with action "export" recorded;
                // otherwise the login screen opens for export.
                if (!Global.defaultCertPwd.isEmpty()) {
                    activity.action = "export";
                    activity.loginWithPassword(Global.defaultCertPwd);
                    break;
                }
                activity.startLogin("export");
                break;
        }
    }
}
