/*
 * The handler of the no-UI signing activity maps message codes to steps. Code 3 loads the file
 * held in stampData, 4 checks the certificate and login, and 6 reports failure "0001". Code 7
 * Base64-encodes the exported EDC from edcTmpPath and reports it as "0000". Code 8 checks the
 * global default certificate password for export. Code 5 and any unknown code do nothing.
 */
package com.renlatix.signsdk;

import android.os.Message;

import com.renlatix.fjcacertsdk.UIHandler;
import com.renlatix.utils.FileUtils;

final class SignFileNoUIHandler implements UIHandler.IHandler {

    final SignFileNoUIActivity activity;

    SignFileNoUIHandler(SignFileNoUIActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message message) {
        switch(message.what) {
            case 3:
                activity.loadSignFile(activity.stampData.mFileString);
                return;

            case 4:
                activity.checkCertAndLogin();
                return;

            case 5:
                break;

            case 6:
                // Each callback is followed by finish() only when a callback is registered.
                if (SignFileSDKInstance.resultCallBack != null) {
                    SignFileSDKInstance.resultCallBack.ResCallBack("0001", activity.uiMessage);
                    activity.finish();
                }
                return;

            case 7:
                try {
                    // If encoding fails, the failure code 0001 is sent instead of 0000.
                    activity.resultMessage = FileUtils.encodeBase64File(activity.edcTmpPath);
                } catch (Exception exception) {
                    exception.printStackTrace();
                    if (SignFileSDKInstance.resultCallBack != null) {
                        SignFileSDKInstance.resultCallBack.ResCallBack("0001", exception.toString());
                        activity.finish();
                    }
                    return;
                }
                if (SignFileSDKInstance.resultCallBack != null) {

                    SignFileSDKInstance.resultCallBack.ResCallBack("0000", activity.resultMessage);
                    activity.finish();
                }
                return;

            case 8:
                // Sets operation to "export" before checkPassword, so the activity can tell this
                // check from others. With no default password stored, nothing happens.
                if (!Global.defaultCertPwd.isEmpty()) {
                    activity.operation = "export";
                    activity.checkPassword(Global.defaultCertPwd);
                }
                return;

            default:
                return;
        }
    }
}
