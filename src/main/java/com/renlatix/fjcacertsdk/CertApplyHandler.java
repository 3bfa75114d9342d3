/*
 * Dispatches certificate-application messages for a CertMoreSDKInstance. Each message carries a
 * code and info in its Bundle, which are reported through an ApplyCertCallBack. Message 1 starts
 * the process: it stores the callback, context and info on the owner, then initializes the key for
 * the idCard parsed from owner.userInfoJson. Message 2 reports through that stored callback, so it
 * expects message 1 to have run first. Message 0 forwards to the callback carried in the message
 * itself.
 */
package com.renlatix.fjcacertsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.renlatix.itf.ApplyCertCallBack;

import org.json.JSONException;
import org.json.JSONObject;

final class CertApplyHandler implements UIHandler.IHandler {
    final CertMoreSDKInstance owner;

    CertApplyHandler(CertMoreSDKInstance instance) {
        owner = instance;
    }

    @Override
    public final void handleMessage(Message message) {
        ApplyCertCallBack callback;
        switch (message.what) {
            case 0:
                callback = (ApplyCertCallBack) message.obj;
                Bundle certKeepBundle = message.getData();
                callback.sendMessageCallBack(certKeepBundle.getString("code"), certKeepBundle.getString("info"));
                return;
            case 1:
                // Stored on the owner so that a later message 2 can report through the same
                // callback.
                owner.applyCallBack = (ApplyCertCallBack) message.obj;
                Bundle requestCertBundle = message.getData();
                if (!"0000".equals(requestCertBundle.getString("code"))) {
                    owner.applyCallBack.applyCertCallBack(requestCertBundle.getString("code"), requestCertBundle.getString("info"));
                    return;
                }
                // Stays empty if userInfoJson is not valid JSON or has no idCard key, and init
                // then receives the empty string.
                String idCard = "";
                try {
                    idCard = new JSONObject(owner.userInfoJson).getString("idCard");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // message.obj is cast a second time, so the sender must pass one object that is
                // both an ApplyCertCallBack and a Context, or this throws ClassCastException.
                owner.context = (Context) message.obj;
                owner.pendingTag = requestCertBundle.getString("info");
                CertMoreSDKInstance.initStage(owner);
                owner.mKey = BjcyUtils.init(owner.context, idCard);
                if (owner.mKey == null) {
                    owner.applyCallBack.applyCertCallBack("0001", "初始化失败");
                    return;
                }
                return;
            case 2:
                Bundle bundle = message.getData();
                // Only code 0004 deletes the key held in mKey before reporting; every other code
                // is forwarded unchanged.
                if ("0004".equals(bundle.getString("code"))) {
                    owner.mKey.setContext(owner.context).deleteKey();
                }
                owner.applyCallBack.applyCertCallBack(bundle.getString("code"), bundle.getString("info"));
                return;
            default:
                return;
        }
    }
}
