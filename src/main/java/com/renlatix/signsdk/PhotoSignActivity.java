/*
 * Takes a photo with CameraActivity, cropped to A4, and then converts it on a worker thread with
 * PhotoToPdfRunnable. onCreate reads the ts, more and multi flags, needs a stored certName and a
 * savePath, and leaves early through the SDK callback or Utils.backActivity when either is
 * missing. Results are returned with Global.resultCode - 10 in multi mode and Global.resultCode -
 * 20 otherwise. onActivityResult handles the camera request and a second request code,
 * Global.resultCode - 40, whose result is passed back when it returns Global.resultCode - 30.
 */
package com.renlatix.signsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;

import com.renlatix.fjcacertsdk.CommonUtils;
import com.renlatix.ui.camera.CameraActivity;

import java.io.File;

public class PhotoSignActivity extends Activity {
	Handler handler = new PhotoSignHandler(this);
	String savePath;
	/**
	 * After onCreate this is no longer the folder: it becomes the folder plus "/waitSign.pdf".
	 */
	String workDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/esignsdk";
	boolean moreCerts = false;
    String idCard ;
	boolean timestampEnabled = false;
	boolean multiMode = false;
	private final int modeSingle = 0;
	private final int modeMulti = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		timestampEnabled = this.getIntent().getBooleanExtra("ts",false);
		moreCerts = this.getIntent().getBooleanExtra("more", false);
		multiMode = this.getIntent().getBooleanExtra("multi", false);
		String certMessage="certMessage";
		// With "more", the certificate preferences are per user, "certMessage" + idCard, so an
		// empty idCard ends the activity.
		if (moreCerts) {
			idCard = this.getIntent().getStringExtra("idCard");
			if (Utils.isEmpty(idCard)) {
				Utils.backActivity(PhotoSignActivity.this, "0001", "身份证为空", Global.resultCode - 20);
				return;
			}
			certMessage = certMessage+idCard;
		}
		SharedPreferences prefs = getSharedPreferences(certMessage, Context.MODE_PRIVATE);
		String certName = prefs.getString("certName", null);
		if (CommonUtils.isEmpty(certName)) {
			// When a callback is registered, the certificate error goes to the callback and the
			// activity finishes without returning a result.
			if (SignFileSDKInstance.isCallBack) {
				SignFileSDKInstance.signFileCallBack.certErrCallBack();
				PhotoSignActivity.this.finish();
			} else {
				if (multiMode)
					Utils.backActivity(PhotoSignActivity.this, "0001", "证书不存在，请先申请证书", Global.resultCode - 10);
				else
					Utils.backActivity(PhotoSignActivity.this, "0001", "证书不存在，请先申请证书", Global.resultCode - 20);
			}
			return;
		}
		savePath = this.getIntent().getStringExtra("savePath");
		if (Utils.isEmpty(savePath)) {
			if (multiMode)
				Utils.backActivity(PhotoSignActivity.this, "0001", "参数为空", Global.resultCode - 10);
			else
				Utils.backActivity(PhotoSignActivity.this, "0001", "参数为空", Global.resultCode - 20);
			return;
		}
		File f = new File(workDir);
		if (!f.exists()) {
			f.mkdirs();
		}
		// The folder path is published as the default picture location before the file name is
		// appended.
		Global.DefaultSavePicPath = workDir;
		workDir += "/waitSign.pdf";
		Intent taskbarManagerIntent = new Intent();
		taskbarManagerIntent.setClass(PhotoSignActivity.this,
				CameraActivity.class);
		taskbarManagerIntent.putExtra(
				"CameraActivity.KEY_EXTRA_CROP_TO_A4", true);
		startActivityForResult(taskbarManagerIntent, Global.reqCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == Global.reqCode) {
			// On a matching result code, data is read without a null check; a "0000" code hands
			// the returned info to the PDF worker.
			if (resultCode == Global.resultCode) {
				String code = data.getStringExtra("code");
				String info = data.getStringExtra("info");
				if ("0000".equals(code)) {
					new Thread(new PhotoToPdfRunnable(PhotoSignActivity.this, info)).start();
				} else {
					if (multiMode)
						Utils.backActivity(PhotoSignActivity.this, code, info, Global.resultCode - 10);
					else
						Utils.backActivity(PhotoSignActivity.this, code, info, Global.resultCode - 20);
				}
			} else {
				PhotoSignActivity.this.finish();
			}
		}else if(requestCode==Global.resultCode-40){
			 if (resultCode == Global.resultCode - 30) {
					String code = data.getStringExtra("code");
					String info = data.getStringExtra("info");
					if (multiMode)
						Utils.backActivity(PhotoSignActivity.this, code, info, Global.resultCode - 10);
					else
						Utils.backActivity(PhotoSignActivity.this, code, info, Global.resultCode - 20);
			 }else{
				 PhotoSignActivity.this.finish();
			 }
		}
	}

}
