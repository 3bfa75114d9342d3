/*
 * Turns task messages for CertSDKInstance into callback calls, dispatching on message.what, and
 * ignores any other what value. Case 0 delivers a user-check result to the callback carried in
 * obj. Case 1 stores the callback in sdk.applyCallBack, sets pendingSn from info, runs initStage
 * and obtains sdk.mKey. Case 2 reports through the applyCallBack and mKey that case 1 stored, so
 * it depends on a prior case 1.
 */
package com.renlatix.fjcacertsdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.renlatix.itf.ApplyCertCallBack;

final class CertSDKMessageHandler implements UIHandler.IHandler {

  private final CertSDKInstance sdk;

  CertSDKMessageHandler(CertSDKInstance sdk) {
    this.sdk = sdk;
  }

  @Override
  public final void handleMessage(Message message) {
    switch(message.what){
      case 0: {
        ApplyCertCallBack callback = (ApplyCertCallBack) message.obj;
        Bundle bundle = message.getData();
        callback.sendMessageCallBack(bundle.getString("code"), bundle.getString("info"));
        break;
      }
      case 1: {
        sdk.applyCallBack = (ApplyCertCallBack) message.obj;
        Bundle bundle = message.getData();
        // A non-0000 code ends the application here and skips initialisation.
        if(!"0000".equals(bundle.getString("code"))){
          sdk.applyCallBack.applyCertCallBack(bundle.getString("code"), bundle.getString("info"));
          return;
        }
        sdk.context = (Context) message.obj;
        sdk.pendingSn = bundle.getString("info");
        CertSDKInstance.initStage(sdk);
        sdk.mKey = BjcyUtils.init(sdk.context);
        // A null key from BjcyUtils.init is reported as 0001 instead of continuing.
        if (sdk.mKey == null) {
          sdk.applyCallBack.applyCertCallBack("0001", "初始化失败");
          return;
        }
        break;
      }
      case 2: {
        Bundle bundle = message.getData();
        // ApplyCertXrTask sets 0004 when the server rejects its request, and in that case the key
        // is deleted before the callback runs.
        if("0004".equals(bundle.getString("code"))){
          sdk.mKey.setContext(sdk.context).deleteKey();
        }
        sdk.applyCallBack.applyCertCallBack(bundle.getString("code"), bundle.getString("info"));
        break;
      }
    }
  }

}
