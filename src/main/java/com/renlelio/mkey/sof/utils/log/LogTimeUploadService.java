package com.renlelio.mkey.sof.utils.log;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service the SDK starts when it connects to the device; it has nothing to do while the
 * device is the soft one in the app's own files.
 */
public class LogTimeUploadService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
