/*
 * Shows the stored certificate details when the activity is created. Name, ID card, extra value
 * and validity dates are read from the private certMessage preferences and decrypted through
 * CommonUtils when a certEncrypted marker holds a value. The serial number has its own
 * certSnEncrypted marker. If no serial is stored, the screen opens a key handle through BjcyUtils,
 * reads the serial from the device, writes it back encrypted with a marker, and displays it. All
 * work happens in onCreate, and the title button closes the screen.
 */
package com.renlatix.fjcacertsdk.ui;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.InitializeCallBack;
import com.renlelio.mkey.sof.mkey.MKeyWithPin;
import com.renlatix.fjcacertsdk.BjcyUtils;
import com.renlatix.fjcacertsdk.CommonUtils;
import com.renlatix.fjcacertsdk.utils.LogUtils;
import com.renlatix.fjcacertsdk.utils.ResourceUtils;

public class MyCertInfoActivity extends Activity implements InitializeCallBack{
	private String tag = "MyCertInfoActivity";
	private TextView titleView = null;
	private TextView certNameView = null;
	private TextView extraValueView = null;
	private TextView certAlgorithmView = null;
	private TextView certIdCardView = null;
	private TextView certBeginDateView = null;
	private TextView certEndDateView = null;
	private TextView certSnView = null;
	private String titleText = "";
	private String certName = "";
	private String extraValue = "";
	private String certIdCard = "";
	private String certAlgorithm = "";
	private String certBeginDate = "";
	private String certEndDate = "";
	/**
	 * Set only when the serial is missing from preferences; here it is used just to check that the
	 * connection opened.
	 */
	private MKeyWithPin keyHandle;
	@SuppressWarnings("unused")
	private String pendingText = "";
	
	/**
	 * Receives the SDK's initialization result; success is a match against the SAR_OK code.
	 */
	@Override
	public void initializeCallBack(ResultVo resultVO) {
		int resultCode = resultVO.getResultCode();
		if(resultCode == ResultCodeConstant.SAR_OK.getResultCode()) {

		}else {
			
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		// Layout and view IDs are looked up by name at run time via ResourceUtils, so these names
		// must match the host app's resources.
		setContentView(ResourceUtils.getDrawableId(this, "renlatix_certinfo_layout", "layout"));

		titleView = (TextView) findViewById(ResourceUtils.getDrawableId(this, "titleMes", ""));
		titleView.setText(titleText);
		certNameView = (TextView) findViewById(ResourceUtils.getDrawableId(this, "cert_name", ""));
		extraValueView = (TextView) findViewById(ResourceUtils.getDrawableId(this, "cert_bfz", ""));
		certAlgorithmView = (TextView) findViewById(ResourceUtils.getDrawableId(this, "cert_algorithm", ""));
		certIdCardView = (TextView) findViewById(ResourceUtils.getDrawableId(this, "cert_idcard", ""));
		certBeginDateView = (TextView) findViewById(ResourceUtils.getDrawableId(this, "cert_begindate", ""));
		certEndDateView = (TextView) findViewById(ResourceUtils.getDrawableId(this, "cert_enddate", ""));
		certSnView = (TextView) findViewById(ResourceUtils.getDrawableId(this, "cert_sn", ""));

		// FinishClickListener holds this activity and calls finish on it.
		findViewById(ResourceUtils.getDrawableId(this, "titleBtn", "")).setOnClickListener(new FinishClickListener(this));
		SharedPreferences prefs = this.getSharedPreferences("certMessage", MODE_PRIVATE);
		// This is always null, so it serves as the default for every lookup: a missing key yields
		// null, not an empty string.
		String encryptedState = null;
		// The algorithm is never read from preferences, so its view always shows an empty string.
		certAlgorithm = "";
		// One marker decides for all five fields: when certEncrypted holds a value every field is
		// decrypted, otherwise all are read as plain text.
		if(!CommonUtils.isEmpty(prefs.getString("certEncrypted", encryptedState))) {
			certName = CommonUtils.decryptedSPInfo(this, prefs.getString("certName",encryptedState));
			certIdCard = CommonUtils.decryptedSPInfo(this, prefs.getString("certIdCard",encryptedState));
			extraValue = CommonUtils.decryptedSPInfo(this, prefs.getString("certBfz",encryptedState));
			certBeginDate = CommonUtils.decryptedSPInfo(this, prefs.getString("certBegin",encryptedState));
			certEndDate = CommonUtils.decryptedSPInfo(this, prefs.getString("certEnd",encryptedState));
		}else {
			certName = prefs.getString("certName",encryptedState);
			certIdCard = prefs.getString("certIdCard",encryptedState);
			extraValue = prefs.getString("certBfz",encryptedState);
			certBeginDate = prefs.getString("certBegin",encryptedState);
			certEndDate = prefs.getString("certEnd",encryptedState);
		}
		

		// A missing certificate only logs; the empty or null values are still placed in the views
		// below.
		if(CommonUtils.isEmpty(certName)) {
			LogUtils.i(tag,"该设备没有证书");
		}
		certNameView.setText(certName);
		extraValueView.setText(extraValue);
		certAlgorithmView.setText(certAlgorithm);
		certIdCardView.setText(certIdCard);
		certBeginDateView.setText(certBeginDate);
		certEndDateView.setText(certEndDate);
		String certSN = null;
		String certSNText = null;
		// The serial has its own marker, separate from certEncrypted, because this screen may
		// write the serial later on its own.
		if(!CommonUtils.isEmpty(prefs.getString("certSnEncrypted", encryptedState))){
			certSN = CommonUtils.decryptedSPInfo(this, prefs.getString("certSn",encryptedState));
		}else{
			certSN = prefs.getString("certSn",encryptedState);
		}
		//如果SN没有值，则尝试去取值
		if(certSN == null) {
			//建立连接通道
			keyHandle = BjcyUtils.init(this);
			// Without a key handle the screen returns early, leaving the serial view unset.
			if(keyHandle == null) {
				LogUtils.i(tag,"");
				return;
			}
			// Three slots are passed in for the SDK to fill; only index 2, the serial, is read
			// here.
			String[] sns = new String[3];
			//获取证书信息
			String result = BjcyUtils.getValidityDateSn(sns);
			// A null result is treated as success; on any other result nothing is stored and the
			// serial view stays blank.
			if(result == null) {
				String sn = sns[2];
				certSN = sn;
				
				// The plain serial stays in sn for display, while certSN is overwritten with the
				// encrypted form for storage.
				certSN = CommonUtils.encryptSPInfo(this, certSN);
				String sign = CommonUtils.encryptSPInfo(this, "certSn_EncryptedState");	
				SharedPreferences.Editor tempEditor = MyCertInfoActivity.this.getSharedPreferences("certMessage", MODE_PRIVATE).edit();
				tempEditor.putString("certSn",certSN);
				// The encrypted marker is what the certSnEncrypted check above reads on later
				// launches, so the next onCreate decrypts certSn instead of querying the device
				// again.
				tempEditor.putString("certSnEncrypted", sign);
				// commit writes synchronously, before the view is updated.
				tempEditor.commit();
				
				// Splits the serial at half its length onto two lines; for a 9-character serial,
				// length/2 is 4, giving 4 characters, a newline, then 5.
				certSNText = sn.substring(0, sn.length()/2)+"\n"+sn.substring(sn.length()/2,sn.length());
				certSnView.setText(certSNText);
			}
		}else {
			// Same two-line split as for a freshly read serial; an empty stored serial gives just
			// a newline.
			certSNText = certSN.substring(0, certSN.length()/2)+"\n"+certSN.substring(certSN.length()/2,certSN.length());
			certSnView.setText(certSNText);
		}
		
	}
	
}
