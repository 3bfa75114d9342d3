/*
 * Sends a certificate application to one of two endpoints chosen by type. The body is the caller's
 * userInfoJson with device and type fields added. The resulting code and info go to sdk.uiHandler
 * as a message with what 1 whose obj is the caller's token. Bad input JSON, an unknown type, an
 * unparsable reply and a request failure all report code 0001. The early return on bad input keeps
 * a run from posting a second message.
 */
package com.renlatix.fjcacertsdk;

import android.os.Bundle;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

final class CertMoreApplyCertTask implements Runnable {

  private final CertMoreSDKInstance sdk;
  private final int type;
  private final String userInfoJson;
  private final Object token;

  CertMoreApplyCertTask(CertMoreSDKInstance sdk,String userInfoJson,Object token,int type) {
    this.sdk=sdk;
    this.userInfoJson=userInfoJson;
    this.token=token;
    this.type=type;
  }

  @Override
  public final void run() {
    Bundle bundle = new Bundle();
    JSONObject json;
    try {
      // userInfoJson is parsed before the type check, so malformed JSON is reported even for an
      // unknown type.
      json = new JSONObject(userInfoJson);
      // These puts overwrite any device or type keys already in userInfoJson. The type key always
      // gets the string 1, whatever value the type field holds to pick the endpoint.
      json.put("device", "android");
      json.put("type", "1");
    } catch (JSONException e1) {
      e1.printStackTrace();
      bundle.putString("code", "0001");
      bundle.putString("info", "json数据有误");
      Message msg = sdk.uiHandler.obtainMessage();
      msg.what = 1;
      msg.obj = token;
      msg.setData(bundle);
      sdk.uiHandler.sendMessage(msg);
      return;
    }
    try {
      String info;
      if (Contents.applyCertWhite == type) {
        String request = HttpUtils.postRequest("/bjcySdk/applyCert", json.toString());
        JSONObject responseJson = new JSONObject(request);
        bundle.putString("code", responseJson.getString("code"));
        info = responseJson.getString("info");
      } else if (Contents.applyCertPki == type) {
        String request = HttpUtils.postRequest("/bjcySdk/applyCertByPki", json.toString());
        JSONObject responseJson = new JSONObject(request);
        bundle.putString("code", responseJson.getString("code"));
        info = responseJson.getString("info");
      } else {
        // An unrecognised type sends no request and reports 0001 with a fixed message.
        bundle.putString("code", "0001");
        info = "找不到类型";
      }
      bundle.putString("info", info);

    } catch (JSONException e) {
      e.printStackTrace();
      // This catch is for the server reply, not the input, so it can replace a code already put
      // when info turns out to be missing.
      bundle.putString("code", "0001");
      bundle.putString("info", "请求服务返回的json数据有误");
    } catch (Exception e) {
      e.printStackTrace();
      bundle.putString("code", "0001");
      bundle.putString("info", "请求服务失败，错误码：" + e.getMessage());
    }
    Message msg = sdk.uiHandler.obtainMessage();
    msg.what = 1;
    msg.obj = token;
    msg.setData(bundle);
    sdk.uiHandler.sendMessage(msg);
  }

}
