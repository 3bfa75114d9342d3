/*
 * The handler of the EDC-to-PDF screen turns the worker's result messages into a call to the SDK
 * result callback and closes the screen. Message 3 reports success code "0000" and message 4
 * failure code "0001", each with the activity's message text. Other codes are ignored.
 */
package com.renlatix.signsdk;

import android.os.Message;

import com.renlatix.fjcacertsdk.UIHandler;

final class EdcToPdfHandler implements UIHandler.IHandler {

    final EdcToPdfActivity activity;

    EdcToPdfHandler(EdcToPdfActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message message) {
        switch(message.what) {
            default:
                break;
            case 3:

                // The activity is finished only when a callback is registered. Without one the
                // screen stays open.
                if (SignFileSDKInstance.resultCallBack != null) {
                    SignFileSDKInstance.resultCallBack.ResCallBack("0000", activity.message);
                    activity.finish();
                }
               break;

            case 4:

                // EdcToPdfRunnable sends 4 for every failure, with the reason already stored in
                // activity.message.
                if (SignFileSDKInstance.resultCallBack != null) {
                    SignFileSDKInstance.resultCallBack.ResCallBack("0001", activity.message);
                    activity.finish();
                }
                return;

        }
    }
}
