/*
 * Enforces the Bluetooth restriction kept by MDMBlueToothManager. On Bluetooth state or
 * connection-state broadcasts, it checks whether Bluetooth is on while restricted and, if so,
 * turns it off. Other actions are only logged, and any exception is printed and otherwise ignored.
 */
package org.sytavik.wbpalmstar.plugin.uexMDM;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.sytavik.wbpalmstar.plugin.uexMDM.util.LogUtils;

public class MDMBluetoothBroadCastReceiver extends BroadcastReceiver {

    private static final String TAG = "MDMBluetoothBroadCastReceiver";

    @Override
    public void onReceive(final Context context, Intent intent) {
        synchronized (this) {
            try {
                String action = intent.getAction();
                LogUtils.i(TAG, "action : " + action);
                if(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED.equals(action)
                        || BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)){
                    MDMBlueToothManager mdmBlueToothManager = MDMBlueToothManager.getInstance(context);
                    LogUtils.i(TAG, "isBluetoothAllRestricted:" + mdmBlueToothManager.isBluetoothAllRestricted());
                    // isBlueToothEnabled shows a toast when no adapter exists, so on such devices
                    // these broadcasts can produce that toast.
                    boolean isEnabled = mdmBlueToothManager.isBlueToothEnabled();
                    if(isEnabled) {
                        // 此处存在延迟，应该在确保蓝牙打开后才进行限制。
                        if (mdmBlueToothManager.isBluetoothAllRestricted()) {
                            Thread.sleep(700);
                            mdmBlueToothManager.closeBlueTooth();
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
