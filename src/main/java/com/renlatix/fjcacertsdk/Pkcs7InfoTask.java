/*
 * Extracts one item from a Base64 PKCS#7 signed message through KTSDK_GetP7SignDataInfo and
 * reports it to instance.uiHandler as what 10 with the PKCS7CallBack in obj.
 */
package com.renlatix.fjcacertsdk;

import android.os.Bundle;
import android.os.Message;

import com.renlatix.itf.PKCS7CallBack;
import com.renlatix.ktsdk.KTSDK;

import java.io.UnsupportedEncodingException;

/**
 *  获取签名信息
 */
final class Pkcs7InfoTask implements Runnable{
    private final SignMoreSDKInstance instance;
    private final String p7Base64;
    private final int infoType;
    private final PKCS7CallBack callback;

    Pkcs7InfoTask(SignMoreSDKInstance instance, String p7Base64, int infoType, PKCS7CallBack callback) {
        this.instance = instance;
        this.p7Base64 = p7Base64;
        this.infoType = infoType;
        this.callback = callback;
    }

    @Override
    public final void run() {
        Bundle data = new Bundle();
        String code="0000";
        String info=null;
        // KTSDK decodes the Base64 text before the lookup, and infoType selects both the item and
        // how the returned bytes are turned into text.
        byte[] rsData=KTSDK.KTSDK_GetP7SignDataInfo(KTSDK.KTSDK_Base64Decode(p7Base64), infoType);
        if(rsData!=null&&rsData.length>0){
            // Type 1 bytes are decoded as GBK text, while types 2 and 3 are returned
            // Base64-encoded; for any other type, info stays null.
            if(1==infoType){
                try {
                    info = new String(rsData, "GBK");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    code = "0001";
                    info = "转换编码失败";
                }
            }else if(2==infoType||3==infoType){
                info =KTSDK.KTSDK_Base64Encode(rsData);
            }
        }
        // code starts as 0000 and only a failed GBK decode changes it.
        data.putString("code", code);
        data.putString("info", info);
        Message message = instance.uiHandler.obtainMessage();
        message.what = 10;
        message.obj=callback;
        message.setData(data);
        instance.uiHandler.sendMessage(message);
    }
}
