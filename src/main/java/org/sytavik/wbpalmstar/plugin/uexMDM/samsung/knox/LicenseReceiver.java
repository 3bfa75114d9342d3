/*
 * Forwards the license status broadcast to MDMService and logs failures. When the action matches,
 * onReceive reads the status, error code, result type and permission group from the intent extras.
 * It copies them into an intent with action "mdmKNOXDeviceManagerStatusChanged" aimed at
 * MDMService and starts that service. Only a "fail" status then adds a log line that maps the
 * error code to a message.
 */
package org.sytavik.wbpalmstar.plugin.uexMDM.samsung.knox;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.sytavik.wbpalmstar.plugin.uexMDM.MDMService;
import org.sytavik.wbpalmstar.plugin.uexMDM.util.LogUtils;

public class LicenseReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		try {
			// Calling equals on getAction() throws for an intent with no action; the outer catch
			// swallows it, so nothing is forwarded.
			if (intent.getAction().equals("edm.intent.action.license.status")) {

				// check result type
				String knoxResult = intent
						.getStringExtra("edm.intent.extra.license.status");
				int resultType = intent
						.getIntExtra(
								"edm.intent.extra.license.result_type",
								801);
				// check error code
				int errorCode = intent
						.getIntExtra("edm.intent.extra.license.errorcode",
								-1);
				// Passed on as read; it may be null when the broadcast lacks this extra.
				String premGroup = intent
						.getStringExtra("edm.intent.extra.license.perm_group");

				LogUtils.i("KNOX receive", "knoxResult "
						+ knoxResult);

				// 通知 MDMService
				Intent receiveIntent = new Intent(context, MDMService.class);
				receiveIntent.setAction("mdmKNOXDeviceManagerStatusChanged");
				
				// put extra
				receiveIntent.putExtra("mdmKnoxStatus", knoxResult);
				receiveIntent.putExtra("mdmKnoxErrorCode", errorCode);
				receiveIntent.putExtra("mdmKnoxTypeCode", resultType);
				receiveIntent.putExtra("mdmKnoxPremGroup", premGroup);
				
				// The service is started before the failure check, so MDMService gets every
				// status, whether success or fail.
				context.startService(receiveIntent);
				// log error code
				if ("fail".equals(knoxResult)) {
					String errorMessage = "";

					switch (errorCode) {
					case 0:
						errorMessage = "Success";
						break;
					case 301:
						errorMessage = "Internal error.";
						break;
					case 501:
						errorMessage = "Network disconnected.";
						break;
					case 204:
						errorMessage = "Invalid package name.";
						break;
					case 201:
						errorMessage = "Invalid license.";
						break;
					case 601:
						errorMessage = "User disagrees License agreement.";
						break;
					case 202:
						errorMessage = "No more registration with this license.";
						break;
					case 101:
						errorMessage = "Null parameter.";
						break;
					case 205:
						errorMessage = "Not current date";
						break;
					case 203:
						errorMessage = "License terminated.";
						break;
					case 502:
						errorMessage = "General network error.";
						break;
					case 401:
						errorMessage = "Internal server error.";
						break;
					case 102:
						errorMessage = "Unknown error.";
						break;
					// Codes not listed keep an empty message but are still logged with their
					// number.
					default:
						break;

					}

					LogUtils.o("KONX ERROR : errorCode : " + errorCode
							+ "  "
							+ "errorMessage: " + errorMessage);
				}
			}
		} catch (Exception e) {
		}
	}

}
