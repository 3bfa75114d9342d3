/*
 * Builds a PKCS#7 signature with BjcyUtils.PKCS7Sign from fields on the shared SignMoreSDKInstance
 * (idCard, extraInfo, includeCert, signData), so those fields must be set before the task runs.
 * The result goes to instance.uiHandler as what 9 with instance.pkcs7Callback in obj.
 */
package com.renlatix.fjcacertsdk;

import android.os.Bundle;
import android.os.Message;

/**
 *  PKCS7签名
 */
final class Pkcs7SignTask implements Runnable{
    private final SignMoreSDKInstance instance;

    Pkcs7SignTask(SignMoreSDKInstance instance) {
        this.instance = instance;
    }

    @Override
    public final void run() {
        Bundle data = new Bundle();
        String[] errorInfo=new String[1];
        String rs= BjcyUtils.PKCS7Sign(instance.context, instance.idCard, instance.extraInfo, instance.includeCert, instance.signData, errorInfo);
        // A null return means success, with the output read from errorInfo[0]; a non-null return
        // is the error text sent with code 0001.
        if(rs == null){
            data.putString("code", "0000");
            data.putString("info", errorInfo[0]);
        }else {
            data.putString("code", "0001");
            data.putString("info", rs);
        }
        Message message = instance.uiHandler.obtainMessage();
        message.what = 9;
        message.obj=instance.pkcs7Callback;
        message.setData(data);
        instance.uiHandler.sendMessage(message);
    }
}
