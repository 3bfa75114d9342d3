/*
 * Listens for the zywx.mdm action and compares its mdmtoken extra with the token from
 * MDMDeviceManager. On a match it starts MDMService with the mdmRequstcommand action; other
 * actions are ignored.
 */
package org.sytavik.wbpalmstar.plugin.uexMDM;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * 
 * Receives the MDM broadcast and starts the MDM service when the token matches.
 *
 */
public class MDMBroadCastReceiver extends  BroadcastReceiver {

	public static final String ACTION_MDM = "zywx.mdm";

	@Override
	public void onReceive(Context context, Intent intent) {
		String action=intent.getAction();
		Log.i("mdm", "MDMBroadCastReceiver receiver message, action: " + action);
		if (action.equals(ACTION_MDM)) {
			String token=intent.getStringExtra("mdmtoken");
			// A missing extra gives a null token, which fails the first check, so the service is
			// not started.
			if(token != null && token.equals(MDMDeviceManager.getInstance(context).getDeviceToken())){
				//trigger mdm Action
				Intent itnt=new Intent("mdmRequstcommand");
				itnt.setClass(context, MDMService.class);
				context.startService(itnt);
			}
		}
	}

}
