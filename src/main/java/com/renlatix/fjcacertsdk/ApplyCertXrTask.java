/*
 * Posts a certificate record (the pending id, serial number and validity window) to the
 * applyCertXr endpoint and reports the outcome to sdk.uiHandler as a message with what 2 carrying
 * code and info. On a 0000 reply it saves the certificate details into a SharedPreferences file
 * named per ID card, with each value passed through CommonUtils.encryptSPInfo. It then clears the
 * password and fingerprint settings that AppConfig keeps for that ID card. Any other reply is
 * rewritten to code 0004, and a malformed reply or a failed request becomes code 0001.
 */
package com.renlatix.fjcacertsdk;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;

import com.renlatix.utils.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only certSn, beginTime and endTime go into the request; the other fields are used only for local
 * storage after a 0000 reply.
 */
final class ApplyCertXrTask implements Runnable {

  private final CertMoreSDKInstance sdk;
  private final String certSn;
  private final String beginTime;
  private final String endTime;
  private final String certNo;
  private final String mobile;
  private final String name;
  private final String idCard;
  private final String bfz;

  ApplyCertXrTask(CertMoreSDKInstance sdk,String certSn,String beginTime,String endTime,String certNo,String mobile,String name,String idCard,String bfz) {
    this.sdk=sdk;
    this.certSn=certSn;
    this.beginTime=beginTime;
    this.endTime=endTime;
    this.certNo=certNo;
    this.mobile=mobile;
    this.name=name;
    this.idCard=idCard;
    this.bfz=bfz;
  }

  @Override
  public final void run() {
    Bundle bundle = new Bundle();
    JSONObject json = new JSONObject();
    // A failed put is only printed, so the request is still sent with whichever fields were added
    // before the failure.
    try {
      json.put("id", sdk.pendingTag);
      json.put("certSn", certSn);
      json.put("beginTime", beginTime);
      json.put("endTime", endTime);
    } catch (JSONException e1) {
      e1.printStackTrace();
    }
    try {
      String request = HttpUtils.postRequest("/bjcySdk/applyCertXr", json.toString());
      JSONObject responseJson = new JSONObject(request);
      bundle.putString("code", responseJson.getString("code"));
      bundle.putString("info", responseJson.getString("info"));
      if ("0000".equals(responseJson.getString("code"))) {
        String begin_time = CommonUtils.encryptSPInfo(sdk.context, beginTime);
        String end_time = CommonUtils.encryptSPInfo(sdk.context, endTime);
        String certNo = CommonUtils.encryptSPInfo(sdk.context, this.certNo);
        String mobile = CommonUtils.encryptSPInfo(sdk.context, this.mobile);
        String certName = CommonUtils.encryptSPInfo(sdk.context, name);
        String idCard = CommonUtils.encryptSPInfo(sdk.context, this.idCard);
        String bfz = CommonUtils.encryptSPInfo(sdk.context, this.bfz);
        String certSn = CommonUtils.encryptSPInfo(sdk.context, this.certSn);
        // The stored values for these two keys are the transformed literal key names, not values
        // taken from the request or reply.
        String certSnEncrypted = CommonUtils.encryptSPInfo(sdk.context, "certSnEncrypted");
        String certEncrypted = CommonUtils.encryptSPInfo(sdk.context, "certEncrypted");
        // The raw idCard is appended to the file name, so each ID card gets its own file; for
        // example idCard 123 uses certMessage123. commit writes synchronously, so the values are
        // stored before the AppConfig resets and the message below.
        SharedPreferences sp = sdk.context.getSharedPreferences("certMessage"+this.idCard, sdk.context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("certBegin", begin_time);
        editor.putString("certEnd", end_time);
        editor.putString("certNo", certNo);
        editor.putString("certMobile", mobile);
        editor.putString("certName", certName);
        editor.putString("certIdCard", idCard);
        editor.putString("certBfz", bfz);
        editor.putString("certSn", certSn);
        editor.putString("certSnEncrypted", certSnEncrypted);
        editor.putString("certEncrypted", certEncrypted);
        editor.commit();
        AppConfig.getInstance(sdk.context, this.idCard).setPasswordEncrypted("");
        AppConfig.getInstance(sdk.context, this.idCard).setFingerprintsIdString("");
        AppConfig.getInstance(sdk.context, this.idCard).setFingerprintsLoginOpen(false);
      } else {
        // Both server fields are overwritten here, so callers see 0004 for any non-0000 reply and
        // the server's info text is not passed on.
        bundle.putString("code", "0004");
        bundle.putString("info", "修改状态失败");
      }

    } catch (JSONException e) {
      // JSONException must be caught before Exception because it is a subclass. It covers an
      // unparsable reply or a missing code or info field, and it overwrites any code already put
      // from the reply.
      e.printStackTrace();
      bundle.putString("code", "0001");
      bundle.putString("info", "请求服务返回的json数据有误");
    } catch (Exception e) {
      e.printStackTrace();
      bundle.putString("code", "0001");
      bundle.putString("info", "请求服务失败，错误码：" + e.getMessage());
    }
    Message msg = sdk.uiHandler.obtainMessage();
    msg.what = 2;
    msg.setData(bundle);
    sdk.uiHandler.sendMessage(msg);
  }

}
