/*
 * Builds a PKCS#7 signature on a worker thread from state held on the owner, and reports it with
 * what 9 to the owner's pkcs7Callback.
 */
package com.renlatix.fjcacertsdk;

import android.os.Bundle;
import android.os.Message;

/**
 * @des PKCS7格式签名任务
 */
final class Pkcs7SignTask2 implements Runnable {
    final SignSDKInstance owner;

    Pkcs7SignTask2(SignSDKInstance signSDKInstance) {
        this.owner = signSDKInstance;
    }//构造函数给全局变量赋值

    @Override
    public final void run() {
        Bundle bundle = new Bundle();
        // A one-slot out-parameter: when the call returns a null error, result[0] is read as the
        // signature text.
        String[] result = new String[1];
        // context, extraInfo, includeCert and signData are read from the owner when the task runs,
        // so they must be set before the task starts.
        String error = BjcyUtils.PKCS7Sign(owner.context, owner.extraInfo, owner.includeCert, owner.signData, result);
        if (error == null) {
            //如果签名成功，就返回签名的数据。
            bundle.putString("code", "0000");
            bundle.putString("info", result[0]);
        } else {
            //如果签名失败，返回失败的提示
            bundle.putString("code", "0001");
            bundle.putString("info", error);
        }
        Message message = this.owner.uiHandler.obtainMessage();
        //从handler获取一个Message，用于把结果传回给callback
        message.what = 9;
        message.obj = this.owner.pkcs7Callback;
        //将what设置为9，回调设置为pkcs7Callback
        message.setData(bundle);
        this.owner.uiHandler.sendMessage(message);
    }
}
