/*
 * Handles intents addressed to this app's own package and posts a URL-encoded form to the report
 * URL stored in ReportSettings. For the geofence action, the inner task fills the form with the
 * device token, fence id, in/out type and app id. It also rebroadcasts the fence event inside the
 * package before posting. Every other action posts an empty form.
 */
package org.sytavik.wbpalmstar.plugin.uexMDM.util.fencing;

import android.app.IntentService;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.pelnetro.common.utils.SharedPreferencesUtil;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.sytavik.wbpalmstar.plugin.uexMDM.util.HttpClientUtility;
import org.sytavik.wbpalmstar.plugin.uexMDM.util.InputStreamUtils;
import org.sytavik.wbpalmstar.plugin.uexMDM.util.LogUtils;

/**
 * IntentService hands queued intents to onHandleIntent one at a time on a single background
 * thread, so reports for successive intents never overlap.
 */
public class ReportService extends IntentService{
	private static final String TAG = "LocationReportService";
	/**
	 * Only ACTION_GEOFENCE adds form fields in ReportTask. The broadcast action is one this
	 * service sends, not one it handles.
	 */
	public static final String ACTION_GEOFENCE = "org.sytavik.wbpalmstar.plugin.geofencing";
	public static final String ACTION_LOCATION = "org.sytavik.wbpalmstar.plugin.location";
	public static final String ACTION_ADDGEOFENCE = "org.sytavik.wbpalmstar.plugin.addgeofence";
	public static final String ACTION_REMOVEGEOFENCE = "org.sytavik.wbpalmstar.plugin.removegeofence";
    public static final String BROADCAST_ACTION_GEOFENCE_RECEIVED = "org.sytavik.wbpalmstar.plugin.geofencereceived";

	public static final String INTENT_REPORTURL = "reportUrl";
	public static final String INTENT_TOKEN = "token";
	public static final String INTENT_USER = "user";
	public static final String INTENT_SWITCH = "switch";
	public static final String INTENT_DELAY_TIME = "delay_time";
	public static final String INTENT_LONGITUDE = "longitude";
	public static final String INTENT_LATITUDE = "latitude";
	
	public static final String INTENT_GEOID = "geoId";
	public static final String INTENT_RANGE = "range";
	
	public static final String INTENT_GEOCENTERPOINT = "geofenceCenterPoint";
	public static final String INTENT_GEOTYPE_STATUS = "status"; // 0 in; 1
																	// out;
	public static final String INTENT_INMESSAGE = "inMessage";
	public static final String INTENT_OUTMESSAGE = "outMessage";	

	private static int notifyId = 0;

	public ReportService() {
		super("ReportService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		LogUtils.o("LocationReportService onHandleIntent");
		try {
			// getPackage is null for intents sent without setPackage, so the service rejects those
			// along with intents addressed to another package; a caller must set this app's
			// package explicitly.
			if (intent == null || !getPackageName().equals(intent.getPackage())) {
				LogUtils.w(TAG, "intent is null or intent is not send by this app");
				return;
			}
			// The HTTP work runs directly on the IntentService worker thread, so this method
			// returns only after the post finishes.
			ReportTask reportTask = new ReportTask(intent);
			reportTask.doInBackground();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Keeps the intent and sends one report. It is used only through the direct doInBackground
	 * call above, so onPostExecute does not run on this path.
	 */
	class ReportTask extends AsyncTask<Void, Void, String> {

		Intent intent;	

		public ReportTask(Intent intent) {
			this.intent = intent;			
		}

		@Override
		protected String doInBackground(Void... voids) {
			ReportSettings reportShare = ReportSettings.getInstance(ReportService.this);
			String result = null;
			String action = intent.getAction();
			String reportUrl = reportShare.getLocationReportUrl();
			LogUtils.o("LocationReportService action:" + action + " reportUrl:" + reportUrl);
			long lastReportTime = reportShare.getReportTime();
			long currentTime = System.currentTimeMillis();
			long delayTime = reportShare.getLocationReportDelayTime();
			LogUtils.o("LocationReportService lastReportTime: " + lastReportTime + " currentTime: " + currentTime + " delayTime: " + delayTime);
			List<BasicNameValuePair> params;
			params = new ArrayList<BasicNameValuePair>();
		

			// In the geofence branch this takes the status extra, or -1 when that extra is absent.
			int geoType = 1;
			String geoId = null;
			String inMessage = null;
			String outMessage = null;
		
		
			try {
				if (ACTION_LOCATION.equals(action)) {

				} else if (ACTION_GEOFENCE.equals(action)) {
					geoType = intent.getIntExtra(INTENT_GEOTYPE_STATUS, -1);
					String uData = DeviceInfoUtils.getDeviceToken(ReportService.this);
					geoId = intent.getStringExtra(INTENT_GEOID);
					inMessage = intent.getStringExtra(INTENT_INMESSAGE);
					outMessage = intent.getStringExtra(INTENT_OUTMESSAGE);
					
					// Only 0 maps to geoIn; 1, -1 or any other value maps to geoOut.
					String type = geoType == 0 ? "geoIn" : "geoOut";

					params.add(new BasicNameValuePair("udid", uData));
					params.add(new BasicNameValuePair("geoId", geoId));
					params.add(new BasicNameValuePair("type", type));
					String appId = (String) SharedPreferencesUtil.get(ReportService.this, "mdm", "12");
					params.add(new BasicNameValuePair("appId", appId));
					
					Intent bIntent = new Intent();
					bIntent.setAction(BROADCAST_ACTION_GEOFENCE_RECEIVED);
					// setPackage limits delivery to receivers in this app. The broadcast goes out
					// before the HTTP post, so receivers get the event even if the report then
					// fails.
					bIntent.setPackage(getPackageName());

					bIntent.putExtra("status", geoType);
					bIntent.putExtra("geoId", geoId);
					bIntent.putExtra("inMessage", inMessage);
					bIntent.putExtra("outMessage", outMessage);
					sendBroadcast(bIntent);
				}
				// A client is obtained per request. The form is UTF-8 encoded as
				// application/x-www-form-urlencoded; it is empty for non-geofence actions.
				HttpClient httpclient = HttpClientUtility.getNewHttpClient(ReportService.this, reportUrl);
				HttpPost httpPost = new HttpPost(reportUrl);
				httpPost.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
				HttpResponse response = httpclient.execute(httpPost);
				// Only a 200 response has its body read. Other statuses are ignored apart from the
				// entity release below.
				if (response.getStatusLine().getStatusCode() == 200) {
					// 返回结果判断
					InputStream inputStream = response.getEntity().getContent();
					String josn = InputStreamUtils.InputStreamTOString(inputStream, "UTF-8");
					Log.e("nihao", josn);
					InputStreamUtils.StringTOInputStream(josn);
				}
				// consumeContent drains the entity so the connection can be released, whether or
				// not the status was 200.
				if (response.getEntity() != null) {
					response.getEntity().consumeContent();
				}
				LogUtils.o("LocationReportService action:" + action + "result:" + result);
				
			} catch (Exception e) {
				LogUtils.oe("ReportServiceDoInBackground", e);
				e.printStackTrace();
			}

			// Always null; onHandleIntent ignores it.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
		}



	}

	
}
