/*
 * Runs the plain data signature off the main thread for a SignSDKInstance and posts the outcome
 * back as message 12 on its uiHandler. On success the info is JSON holding the original text, the
 * certificate and the signature. Any failure is reported as code 0001.
 */
package com.renlatix.fjcacertsdk;

import android.os.Bundle;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

final class SignDataTask implements Runnable {
    final SignSDKInstance owner;

    SignDataTask(SignSDKInstance instance) {
        owner = instance;
    }

    @Override
    public final void run() {
        Bundle bundle = new Bundle();
        String[] certAndSignData = new String[2];
        // A null return means success, and the two-slot array then holds the signature at index 0
        // and the certificate at index 1.
        String errorMessage = BjcyUtils.singData(owner.context, owner.extraInfo, owner.signData, certAndSignData);
        if (errorMessage == null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("str", owner.signData);
                jsonObject.put("cert", certAndSignData[1]);
                jsonObject.put("sign", certAndSignData[0]);
                bundle.putString("code", "0000");
                bundle.putString("info", jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
                bundle.putString("code", "0001");
                bundle.putString("info", "转换json格式失败");
            }
        } else {
            bundle.putString("code", "0001");
            bundle.putString("info", errorMessage);
        }
        Message msg = owner.uiHandler.obtainMessage();
        msg.what = 12;
        msg.setData(bundle);
        owner.uiHandler.sendMessage(msg);
    }
}
