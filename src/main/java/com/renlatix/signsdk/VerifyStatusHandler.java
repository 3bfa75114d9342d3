/*
 * The handler of the verify-status screen turns worker messages into the SDK result callback.
 * Message 3 sends "0000" with resultJson, message 4 sends "0001" with message, and other codes are
 * ignored.
 */
package com.renlatix.signsdk;

import android.os.Message;

import com.renlatix.fjcacertsdk.UIHandler;

final class VerifyStatusHandler implements UIHandler.IHandler {

    final GetVerifyStatusInfoActivity activity;

    VerifyStatusHandler(GetVerifyStatusInfoActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message message) {
        switch(message.what) {
            case 3:

                // finish() runs only when a callback is registered, so without one the screen
                // stays open.
                if (SignFileSDKInstance.resultCallBack != null) {
                    SignFileSDKInstance.resultCallBack.ResCallBack("0000", activity.resultJson);
                    activity.finish();
                }
                break;

            case 4:

                if (SignFileSDKInstance.resultCallBack != null) {
                    SignFileSDKInstance.resultCallBack.ResCallBack("0001", activity.message);
                    activity.finish();
                }
                break;
        }
    }
}
