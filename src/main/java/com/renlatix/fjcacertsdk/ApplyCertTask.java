/*
 * Submits a certificate application on a worker thread and picks the endpoint from type.
 * Contents.applyCertWhite posts to applyCert, Contents.applyCertPki posts to applyCertByPki, and
 * any other value sends code 0001 with no request. The request JSON gets device set to android. On
 * a reply, its org and unit are stored on the shared CertSDKInstance. On every path, one message
 * with what 1, target as obj and code and info in the Bundle is sent to instance.uiHandler.
 */
package com.renlatix.fjcacertsdk;

import android.os.Bundle;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

final class ApplyCertTask implements Runnable{
    private final CertSDKInstance instance;
    private final String json;
    private final Object target;
    private final int type;

    ApplyCertTask(CertSDKInstance instance, String json, Object target, int type) {
        this.instance = instance;
        this.json = json;
        this.target = target;
        this.type = type;
    }

    @Override
    public final void run() {
        Message message;
        Bundle bundle = new Bundle();
        JSONObject jsonObject;
        try {
            // Invalid JSON is reported and returns before type is checked, so input with both bad
            // JSON and an unknown type reports the JSON error.
            jsonObject = new JSONObject(json);
            jsonObject.put("device", "android");
        }catch (JSONException e) {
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
        String postResult;
        JSONObject result;
        try {
            // Both branches read the reply the same way and differ only in path. A reply missing
            // org, unit, code or info throws JSONException, which is reported as a malformed reply
            // even though org may already have been stored.
            if(Contents.applyCertWhite == type){
                postResult = HttpUtils.postRequest("/bjcySdk/applyCert", jsonObject.toString());
                result = new JSONObject(postResult);
                instance.org = result.getString("org");
                instance.unit = result.getString("unit");
                bundle.putString("code", result.getString("code"));
                bundle.putString("info", result.getString("info"));
            }else if(Contents.applyCertPki == type){
                postResult = HttpUtils.postRequest("/bjcySdk/applyCertByPki", jsonObject.toString());
                result = new JSONObject(postResult);
                instance.org = result.getString("org");
                instance.unit = result.getString("unit");
                bundle.putString("code", result.getString("code"));
                bundle.putString("info", result.getString("info"));
            }else {
                bundle.putString("code", "0001");
                bundle.putString("info", "找不到类型");
            }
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
