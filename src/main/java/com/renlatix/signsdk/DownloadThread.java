/*
 * A worker thread downloads each URL of a download request in turn to fixed files on external
 * storage, and reports through the dialog's handler. Progress goes out as what 2, a user cancel as
 * what 6, a full success with the saved paths as what 4, and any failure with collected reasons as
 * what 5. The request string is split on ';', and only its second part is read, as a '|'-separated
 * URL list.
 */
package com.renlatix.signsdk;

import android.os.Bundle;
import android.os.Environment;
import android.os.Message;

import com.renlatix.fjcacertsdk.utils.LogUtils;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.client.ClientProtocolException;

final class DownloadThread extends Thread {

    final DownloadDialog dialog;

    DownloadThread(DownloadDialog dialog) {
        this.dialog = dialog;
    }

    public final void run() {
        // Holds the saved paths in download order; these are sent with message 4.
        ArrayList files = new ArrayList();
        // Holds the failure reasons sent with message 5. At most one downloadFile result is added,
        // because the loop stops at the first failure.
        ArrayList errors = new ArrayList();
        try {
            String groups[] = dialog.downloadUrl.split(";");
            if (groups.length > 0) {
                // Example: for "x;u1|u2", groups has two entries and urls is [u1, u2].
                String urls[] = groups[1].split("\\|");
                int i = 0;
                while (i < urls.length) {
                    // Posts progress before each download. It carries the group count, a fixed 1,
                    // the URL count and the 1-based URL index, so for [u1, u2] the second message
                    // has and=2, andRand=2.
                    Message message = new Message();
                    message.what = 2;
                    Bundle bundle = new Bundle();
                    bundle.putInt("or", groups.length);
                    bundle.putInt("orRand", 1);
                    bundle.putInt("and", urls.length);
                    bundle.putInt("andRand", i + 1);
                    message.setData(bundle);
                    dialog.handler.sendMessage(message);
                    // The first file goes to /renlatix/111.xml and later ones to 111_1.xml,
                    // 111_2.xml and so on under the external storage root. Each run overwrites the
                    // same names.
                    String savePath = Environment.getExternalStorageDirectory().toString()
                            + (i == 0 ? "/renlatix/111.xml" : "/renlatix/111_" + i + ".xml");
                    String result = dialog.downFile(urls[i], savePath);
                    // An empty string from downFile means success; any other text is either the
                    // cancel marker or an error reason.
                    if (result.equals(""))
                    {
                        files.add(savePath);
                        i++;
                        continue;
                    }
                    if (result.equals("USER_CANCEL"))
                    {
                        // A cancel posts what 6 and returns at once, so no error message follows.
                        Message cancelMessage = new Message();
                        cancelMessage.what = 6;
                        cancelMessage.arg1 = groups.length;
                        cancelMessage.arg2 = 1;
                        dialog.handler.sendMessage(cancelMessage);
                        return;
                    }
                    // Keeps the failure text and leaves the loop with i short of urls.length.
                    // Control then falls through to the final error message.
                    errors.add(result);
                    break;
                }
                // every download succeeded
                if (i == urls.length)
                {
                    Message doneMessage = new Message();
                    doneMessage.what = 4;
                    Bundle doneBundle = new Bundle();
                    doneBundle.putStringArrayList("file", files);
                    doneMessage.setData(doneBundle);
                    dialog.handler.sendMessage(doneMessage);
                    return;
                }
            }
            if (groups.length == 0)
            {
                Message errorMessage = new Message();
                errorMessage.what = 5;
                Bundle errorBundle = new Bundle();
                errorBundle.putStringArrayList("error", errors);
                errorMessage.setData(errorBundle);
                dialog.handler.sendMessage(errorMessage);
                return;
            }
        } catch (ClientProtocolException e) {
            // Each exception adds its message prefixed with "异常:" and continues to the shared
            // error message below.
            LogUtils.e("DownloadDialog", e.getMessage());
            errors.add("异常:" + e.getMessage());
        } catch (IOException e) {
            LogUtils.e("DownloadDialog", e.getMessage());
            errors.add("异常:" + e.getMessage());
        } catch (Exception e) {
            LogUtils.e("DownloadDialog", e.getMessage());
            errors.add("异常:" + e.getMessage());
        }
        // Reached after a download failure or an exception. It sends what 5 with the collected
        // reasons.
        Message errorMessage = new Message();
        errorMessage.what = 5;
        Bundle errorBundle = new Bundle();
        errorBundle.putStringArrayList("error", errors);
        errorMessage.setData(errorBundle);
        dialog.handler.sendMessage(errorMessage);
    }
}
