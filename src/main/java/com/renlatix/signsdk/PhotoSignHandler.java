/*
 * The handler of the photo-signing screen acts on the result of PhotoToPdfRunnable. Message 0
 * opens the file-signing screen on the converted PDF and waits for its result; message 1 returns
 * failure "0001" to the caller with the result code chosen by the mode. Other codes are ignored.
 */
package com.renlatix.signsdk;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class PhotoSignHandler extends Handler {

    final PhotoSignActivity activity;

    PhotoSignHandler(PhotoSignActivity activity) {
        this.activity = activity;
    }

    public final void handleMessage(Message message) {
        switch(message.what) {
            case 0:
                // Passes the photo screen's settings on, with workDir as the file to sign, and
                // uses SignFileSDKInstance.REQ so the result comes back to this activity.
                Intent intent = new Intent();
                intent.setClass(activity, SignFileActivity.class);
                intent.putExtra("more", activity.moreCerts);
                intent.putExtra("idCard", activity.idCard);
                intent.putExtra("ts", activity.timestampEnabled);
                intent.putExtra("filePath", activity.workDir);
                intent.putExtra("savePath", activity.savePath);
                activity.startActivityForResult(intent, SignFileSDKInstance.REQ);
                return;

            case 1:
                // In multi mode the failure goes back with MZT_RES; otherwise it uses PHOTO_RES.
                if (activity.multiMode)
                    Utils.backActivity(activity, "0001", "pdf转换失败", SignFileSDKInstance.MZT_RES);
                else
                    Utils.backActivity(activity, "0001", "pdf转换失败", SignFileSDKInstance.PHOTO_RES);
                return;
        }
    }
}
