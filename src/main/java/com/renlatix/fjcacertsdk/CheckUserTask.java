/*
 * Checks a user with the server for CertSDKInstance, choosing the checkUser or checkUserByPki
 * endpoint by type. Code and info are posted as a message with what 0 whose obj is the
 * ApplyCertCallBack, which CertSDKMessageHandler turns into sendMessageCallBack. Only the
 * applyCertWhite branch parses userInfoJson and adds appId from BjcyUtils.mBusinessKey. A parse
 * failure there posts its own 0001 message and returns before the common send at the end.
 */
package com.renlatix.fjcacertsdk;

import android.os.Bundle;
import android.os.Message;

import com.renlatix.itf.ApplyCertCallBack;

import org.json.JSONException;
import org.json.JSONObject;

final class CheckUserTask implements Runnable {

  private final CertSDKInstance sdk;
  private final int type;
  private final String userInfoJson;
  private final ApplyCertCallBack callBack;

  CheckUserTask(CertSDKInstance sdk,int type,String userInfoJson,ApplyCertCallBack callBack) {
    this.sdk=sdk;
    this.type=type;
    this.userInfoJson=userInfoJson;
    this.callBack=callBack;
  }

  @Override
  public final void run() {
    Bundle bundle = new Bundle();
    try {
      String info;
      if (Contents.applyCertWhite == type) {
        JSONObject json;
        try {
          // Bad input JSON is handled here rather than in the outer catch, so it gets an
          // input-specific message instead of the bad-reply one.
          json = new JSONObject(userInfoJson);
          json.put("appId", BjcyUtils.mBusinessKey);
        } catch (JSONException e) {
          e.printStackTrace();
          bundle.putString("code", "0001");
          bundle.putString("info", "json数据有误");
          Message msg = sdk.uiHandler.obtainMessage();
          msg.what = 0;
          msg.obj = callBack;
          msg.setData(bundle);
          sdk.uiHandler.sendMessage(msg);
          return;
        }
        // The reply must be a JSON object with string code and info fields; otherwise the outer
        // JSONException catch reports 0001.
        String request = HttpUtils.postRequest("/bjcySdk/checkUser", json.toString());
        JSONObject responseJson = new JSONObject(request);
        bundle.putString("code", responseJson.getString("code"));
        info = responseJson.getString("info");
      } else if (Contents.applyCertPki == type) {
        // For 802, userInfoJson is sent as given, with no JSON check and no appId.
        String request = HttpUtils.postRequest("/bjcySdk/checkUserByPki", userInfoJson);
        JSONObject responseJson = new JSONObject(request);
        bundle.putString("code", responseJson.getString("code"));
        info = responseJson.getString("info");
      } else {
        // Unknown types send no request and report 0001.
        bundle.putString("code", "0001");
        info = "找不到类型";
      }
      bundle.putString("info", info);
    } catch (JSONException e) {
      // A failure after code is put, such as a missing info field, replaces that code with 0001.
      e.printStackTrace();
      bundle.putString("code", "0001");
      bundle.putString("info", "请求服务返回的json数据有误");
    } catch (Exception e) {
      e.printStackTrace();
      bundle.putString("code", "0001");
      bundle.putString("info", "请求服务失败，错误码：" + e.getMessage());
    }
    Message msg = sdk.uiHandler.obtainMessage();
    msg.what = 0;
    msg.obj = callBack;
    msg.setData(bundle);
    sdk.uiHandler.sendMessage(msg);
  }

}
