/*
 * Signs instance.signData with BjcyUtils.singData, using the idCard and extraInfo on the shared
 * SignMoreSDKInstance. On success it packs the original string, certificate and signature into one
 * JSON object sent as info, for example {"str":…,"cert":…,"sign":…}. The message goes to
 * instance.uiHandler as what 12.
 */
package com.renlatix.fjcacertsdk;

import android.os.Bundle;
import android.os.Message;

import org.json.JSONException;
import org.json.JSONObject;

final class SignDataTask2 implements Runnable{
    private final SignMoreSDKInstance instance;

    SignDataTask2(SignMoreSDKInstance instance) {
        this.instance = instance;
    }

    @Override
    public final void run() {
        Bundle data = new Bundle();
        // When singData returns null, index 0 is read back as the signature and index 1 as the
        // certificate.
        String[] errorInfo=new String[2];
        String rs=BjcyUtils.singData(instance.context, instance.idCard, instance.extraInfo, instance.signData, errorInfo);
        // A null return is success; otherwise rs is the error text sent with code 0001.
        if(rs == null){
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("str", instance.signData);
                jsonObject.put("cert", errorInfo[1]);
                jsonObject.put("sign", errorInfo[0]);

                data.putString("code", "0000");
                data.putString("info", jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
                data.putString("code", "0001");
                data.putString("info", "转换json格式失败");
            }
        }else {
            data.putString("code", "0001");
            data.putString("info", rs);
        }
        Message message = instance.uiHandler.obtainMessage();
        // No obj is set, because the handler takes the what=12 callback from
        // instance.dataSignCallback.
        message.what = 12;
        message.setData(data);
        instance.uiHandler.sendMessage(message);
    }
}
