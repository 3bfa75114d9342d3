/*
 * Receives the outcome of the verification-data download and forwards it to the activity's
 * reportResult. Downloaded files go to CRLDeal.verifyOnLine; download errors become one numbered
 * failure text. A cancel reports nothing.
 */
package com.renlatix.signsdk;

import com.renlatix.secseal.CRLDeal;

import java.util.List;

final class VerifyStatusDownloadListener implements DownloadDialog.DownloadListner {

    final GetVerifyStatusInfoActivity activity;

    VerifyStatusDownloadListener(GetVerifyStatusInfoActivity activity) {
        this.activity = activity;
    }

    public final void OnCancel() {
    }

    public final void OnError(List<String> list) {
        String detail;
        int i;
        detail = "在线验证信息加载失败，原因：\r\n";
        i = 0;

        while (i < list.size())
        {
            // For example, ["timeout", "bad"] appends "1.timeout\r\n2.bad\r\n" after the heading.
            detail += (i + 1) + "." + list.get(i) + "\r\n";
            i++;
        }
        // Every download error is reported as status -2 with the numbered reasons.
        activity.reportResult("0001", "-2", detail, "");
    }

    public final void OnOK(List<String> list) {

        // The verifyOnLine result is read by position: a non-empty first entry means success, and
        // it is passed as the last argument after entries 2 and 1.
        String[] str = CRLDeal.verifyOnLine(activity, list);
        if (!str[0].equals("")) {
            activity.reportResult("0000", str[2], str[1], str[0]);
        } else {
            activity.reportResult("0001", "-2", "验证失败", "");
        }
        return;
    }
}
