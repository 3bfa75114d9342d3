/*
 * Receives device-administration callbacks from the system, logs each one, and delegates to the
 * platform base class. Enabling and disabling are also forwarded to MDMService as an intent with
 * action "mdmDeviceManagerStatusChanged" and an integer "type" extra: 0 when admin rights are
 * granted, 1 when they are removed. When the user asks to remove admin rights, a localized string
 * from the plugin's resources is returned for the system to show. A password change sets a public
 * flag on the receiving instance before the base class runs.
 */
package org.sytavik.wbpalmstar.plugin.uexMDM;

import android.annotation.SuppressLint;
import android.app.admin.DeviceAdminReceiver;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import org.sytavik.wbpalmstar.plugin.uexMDM.util.LogUtils;
import org.sytavik.wbpalmstar.widgetone.uexMDM3_3.R;

@SuppressLint({"NewApi"})
public class AdminReceiver extends DeviceAdminReceiver {
    // Starts false and becomes true only when onPasswordChanged runs on this same instance.
    public boolean isPasswordChange = false;

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        // The base onReceive dispatches the admin intent to the callbacks below, so an exception
        // thrown by any of them is caught and printed here instead of propagating out of the
        // receiver.
        try {
            LogUtils.o("AdminReceiver: " + intent.getAction());
            super.onReceive(context, intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // android.app.admin.DeviceAdminReceiver
    public DevicePolicyManager getManager(Context context) {
        Log.d("device", "----getManager----");
        return super.getManager(context);
    }

    @Override // android.app.admin.DeviceAdminReceiver
    public ComponentName getWho(Context context) {
        Log.d("device", "----getWho----");
        return super.getWho(context);
    }

    @Override // android.app.admin.DeviceAdminReceiver
    public void onEnabled(Context context, Intent intent) {
        Log.d("device", "----onEnabled----");
        super.onEnabled(context, intent);
        // The service is started with type 0 so it can react to admin rights having just been
        // granted.
        Intent serviceIntent = new Intent(context, MDMService.class);
        serviceIntent.setAction("mdmDeviceManagerStatusChanged");
        serviceIntent.putExtra("type", 0);
        context.startService(serviceIntent);
    }

    @Override // android.app.admin.DeviceAdminReceiver
    public CharSequence onDisableRequested(Context context, Intent intent) {
        Log.d("device", "----onDisableRequested----");
        // The system shows this text as a warning before it removes admin rights; the base
        // implementation is not called.
        return context.getResources().getString(R.string.plugin_mdm_device_cancel);
    }

    @Override // android.app.admin.DeviceAdminReceiver
    public void onDisabled(Context context, Intent intent) {
        Log.d("device", "----onDisabled----");
        super.onDisabled(context, intent);
        Intent serviceIntent = new Intent(context, MDMService.class);
        serviceIntent.setAction("mdmDeviceManagerStatusChanged");
        // Type 1 is the counterpart of onEnabled's 0 and tells MDMService that admin rights were
        // removed.
        serviceIntent.putExtra("type", 1);
        context.startService(serviceIntent);
    }

    @Override // android.app.admin.DeviceAdminReceiver
    public void onPasswordChanged(Context context, Intent intent) {
        Log.d("device", "----onPasswordChanged----");
        // The flag is set before delegating, so it is already true even if the base call throws.
        this.isPasswordChange = true;
        super.onPasswordChanged(context, intent);
    }

    @Override // android.app.admin.DeviceAdminReceiver
    public void onPasswordFailed(Context context, Intent intent) {
        Log.d("device", "----onPasswordFailed----");
        super.onPasswordFailed(context, intent);
    }

    @Override // android.app.admin.DeviceAdminReceiver
    public void onPasswordSucceeded(Context context, Intent intent) {
        Log.d("device", "----onPasswordSucceeded----");
        super.onPasswordSucceeded(context, intent);
    }

    @Override // android.app.admin.DeviceAdminReceiver
    @SuppressLint("NewApi")
    public void onPasswordExpiring(Context context, Intent intent) {
        Log.d("device", "----onPasswordExpiring----");
        super.onPasswordExpiring(context, intent);
    }
}
