package org.sytavik.wbpalmstar.plugin.uexMDM;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import org.sytavik.wbpalmstar.plugin.uexMDM.command.MDMCommandAckTemplateBase;
import org.sytavik.wbpalmstar.widgetone.uexMDM3_3.R;

/**
 * Asks the user what the device manager can't do alone, as its "action" extra says: 0 enable the device admin,
 * 1 install an APK, 2 remove a package, 3 set a password that meets the policy just applied. For 1 to 3 the
 * command's ack (by its "commandUUID") gets the user's answer and goes to MDMService.
 */
public class MDMServiceActivity extends Activity {
	private static final int REQUEST_CONFIRM = 1;
	private int action;
	private String commandUUID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		action = getIntent().getIntExtra("action", -1);
		commandUUID = getIntent().getStringExtra("commandUUID");
		Intent request;
		switch (action) {
		case 0:
			request = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
			ComponentName admin = getIntent().getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN);
			request.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, admin);
			request.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, getString(R.string.plugin_mdm_device_explanation));
			break;
		case 1:
			request = new Intent(Intent.ACTION_INSTALL_PACKAGE);
			request.setDataAndType(getIntent().getData(), getIntent().getType());
			request.putExtra(Intent.EXTRA_RETURN_RESULT, true);
			break;
		case 2:
			request = new Intent(Intent.ACTION_UNINSTALL_PACKAGE, getIntent().getData());
			request.putExtra(Intent.EXTRA_RETURN_RESULT, true);
			break;
		case 3:
			request = new Intent(DevicePolicyManager.ACTION_SET_NEW_PASSWORD);
			break;
		default:
			finish();
			return;
		}
		startActivityForResult(request, REQUEST_CONFIRM);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		MDMCommandAckTemplateBase ack = commandUUID == null ? null : MDMService.mapOfCommandAck.get(commandUUID);
		if (ack != null) {
			if (action == 1) {
				ack.setInstallApplication(resultCode == RESULT_OK);
			} else if (action == 2) {
				ack.setUnInstallApplication(resultCode == RESULT_OK);
			}
			Intent intent = new Intent("mdmAckcommand");
			intent.putExtra("commandUUID", commandUUID);
			intent.setClass(this, MDMService.class);
			startService(intent);
		}
		finish();
	}
}
