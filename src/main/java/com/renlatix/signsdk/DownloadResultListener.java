/*
 * Receives the outcome of the online-verification download and opens the verify screen with a
 * message. An error gives a numbered list of reasons, success gives the result of
 * CRLDeal.verifyOnLine on the downloaded list, and cancel does nothing.
 */
package com.renlatix.signsdk;

import com.renlatix.secseal.CRLDeal;

import java.util.List;

final class DownloadResultListener implements DownloadDialog.DownloadListner {
    final SignFileActivity activity;

    DownloadResultListener(SignFileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void OnCancel() {
    }

    @Override
    public final void OnError(List<String> errorList) {
        String strError = "在线验证信息加载失败，原因：\r\n";
        for (int index = 0; index < errorList.size(); index++) {
            // Numbering starts at 1: errors [a, b] append "1.a\r\n2.b\r\n" after the header line.
            strError += (index + 1) + "." + errorList.get(index) + "\r\n";
        }
        activity.startVerifyActivity(strError);
    }

    @Override
    public final void OnOK(List<String> list) {
        String[] verifyResult = CRLDeal.verifyOnLine(activity, list);
        // An empty first element shows a fixed failure text, and a first element containing the
        // pass text shows that text; otherwise the second element is shown.
        if (verifyResult[0].equals("")) {
            activity.startVerifyActivity("验证失败");
        } else if (verifyResult[0].contains("验证通过")) {
            activity.startVerifyActivity("验证通过");
        } else {
            activity.startVerifyActivity(verifyResult[1]);
        }
    }
}
