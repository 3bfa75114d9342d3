/*
 * Submits a certificate application on a worker thread. It parses the caller's JSON, adds a device
 * field set to android, posts it to the applyCertByPkiNo endpoint, and copies the reply's org and
 * unit into the shared CertSDKInstance. Every outcome, success or failure, ends as one message on
 * instance.uiHandler with what 1, the caller's target as obj, and code and info strings in its
 * Bundle, so the result reaches the UI thread.
 */
package com.renlatix.fjcacertsdk;

import android.os.Bundle;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

final class ApplyCertByPkiNoTask implements Runnable{
    private final CertSDKInstance instance;
    private final String json;
    private final Object target;

    ApplyCertByPkiNoTask(CertSDKInstance instance, String json, Object target) {
        this.instance = instance;
        this.json = json;
        this.target = target;
    }

    @Override
    public final void run() {
        Message message;
        Bundle bundle = new Bundle();
        JSONObject jsonObject;
        try {
            // Malformed input stops here: code 0001 is sent at once and no request is made.
            jsonObject = new JSONObject(json);
            jsonObject.put("device", "android");
        } catch (JSONException e) {
            e.printStackTrace();
            bundle.putString("code", "0001");
            bundle.putString("info", "json数据有误");

            message = instance.uiHandler.obtainMessage();
            message.what = 1;
            message.obj = target;
            message.setData(bundle);
            instance.uiHandler.sendMessage(message);
            return;
        }
        try {
            String postResult = HttpUtils.postRequest("/bjcySdk/applyCertByPkiNo", jsonObject.toString());
            JSONObject result = new JSONObject(postResult);
            // A missing org, unit, code or info key throws JSONException and aborts the remaining
            // reads, so fields read before it may already be stored on the shared instance.
            instance.org = result.getString("org");
            instance.unit = result.getString("unit");
            bundle.putString("code", result.getString("code"));
            bundle.putString("info", result.getString("info"));
        }catch (JSONException e) {
            e.printStackTrace();
            bundle.putString("code", "0001");
            bundle.putString("info", "请求服务返回的json数据有误");
        }catch (Exception e) {
            e.printStackTrace();
            bundle.putString("code", "0001");
            bundle.putString("info", "请求服务失败，错误码："+e.getMessage());
        }

        message = instance.uiHandler.obtainMessage();
        message.what = 1;
        message.obj = target;
        message.setData(bundle);
        instance.uiHandler.sendMessage(message);
    }
}
