package com.renlelio.mkey.sof.activity.commonactivity;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.widget.Toast;

/**
 * Started when the user leaves a PIN screen: tells the user (extra "tip") that the screen was
 * left.
 */
public class AlarmService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String tip = intent == null ? null : intent.getStringExtra("tip");
        if (tip != null) {
            Toast.makeText(this, tip, Toast.LENGTH_SHORT).show();
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
