/*
 * Reports a new certificate's serial number and validity period to the applyCertXr endpoint under
 * the id held in instance.pendingSn. On a 0000 reply it passes the certificate and holder fields
 * through CommonUtils.encryptSPInfo and stores them in the private certMessage SharedPreferences.
 * It then clears the saved password, fingerprint id and fingerprint-login flag in AppConfig and
 * deletes the holder's stored signature image. The outcome goes to instance.uiHandler as a message
 * with what 2, code and info in the Bundle, and no obj.
 */
package com.renlatix.fjcacertsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;

import com.renlatix.utils.AppConfig;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

final class CertXrUpdateTask implements Runnable{
    private final CertSDKInstance instance;
	// 请求拿到的数据
	private final String certSn;
	private final String beginTime;
	private final String endTime;
	private final String certNo;

	// 本地获得的数据（用于加密保存）
	private final String mobile;
	private final String name;
	private final String idCard;
	private final String bfz;

    CertXrUpdateTask(CertSDKInstance instance, String certSn, String beginTime, String endTime, String certNo, String mobile, String name, String idCard, String bfz) {
        this.instance = instance;
        this.certSn = certSn;
        this.beginTime = beginTime;
        this.endTime = endTime;
        this.certNo = certNo;
        this.mobile = mobile;
        this.name = name;
        this.idCard = idCard;
        this.bfz = bfz;
    }

    @Override
    public final void run() {
        Bundle data = new Bundle();
        JSONObject jsonObject = new JSONObject();
        try {
            // pendingSn is read from the shared instance when the task runs, not when it is built,
            // so it must already be set. A put failure is only logged, and the request still goes
            // out with whatever fields were added.
            jsonObject.put("id", instance.pendingSn);
            jsonObject.put("certSn", certSn);
            jsonObject.put("beginTime", beginTime);
            jsonObject.put("endTime", endTime);
        } catch (JSONException e1) {
            e1.printStackTrace();
        }

        try {
            String postResult = HttpUtils.postRequest("/bjcySdk/applyCertXr", jsonObject.toString());
            JSONObject result = new JSONObject(postResult);
            // The server's code and info are copied first. The success branch keeps them, while
            // any code other than 0000 replaces them with 0004.
            data.putString("code", result.getString("code"));
            data.putString("info", result.getString("info"));
            // Only code 0000 triggers local storage; for example, a reply with code 0002 sends
            // code 0004 and leaves the stored preferences untouched.
            if("0000".equals(result.getString("code"))){
                String beginTimeEncrypted=CommonUtils.encryptSPInfo(instance.context, beginTime);
                String endTimeEncrypted=CommonUtils.encryptSPInfo(instance.context, endTime);
                String certNoEncrypted=CommonUtils.encryptSPInfo(instance.context, certNo);
                String mobileEncrypted=CommonUtils.encryptSPInfo(instance.context, mobile);
                String nameEncrypted=CommonUtils.encryptSPInfo(instance.context, name);
                String idCardEncrypted=CommonUtils.encryptSPInfo(instance.context, idCard);
                String bfzEncrypted=CommonUtils.encryptSPInfo(instance.context, bfz);
                String certSnEncrypted=CommonUtils.encryptSPInfo(instance.context, certSn);
                // These two marker entries store encryptSPInfo of the fixed strings
                // certSnEncrypted and certEncrypted, not of certificate data.
                String certSnEncryptedStr=CommonUtils.encryptSPInfo(instance.context, "certSnEncrypted");
                String certEncryptedStr=CommonUtils.encryptSPInfo(instance.context, "certEncrypted");

                // 保存证书信息，修改时间
                SharedPreferences sharedPreferences = instance.context.getSharedPreferences("certMessage", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putString("certBegin", beginTimeEncrypted);
                editor.putString("certEnd", endTimeEncrypted);
                editor.putString("certNo", certNoEncrypted);
                editor.putString("certMobile", mobileEncrypted);
                editor.putString("certName", nameEncrypted);
                editor.putString("certIdCard", idCardEncrypted);
                editor.putString("certBfz", bfzEncrypted);

                editor.putString("certSn", certSnEncrypted);
                editor.putString("certSnEncrypted", certSnEncryptedStr);
                editor.putString("certEncrypted", certEncryptedStr);

                // commit writes synchronously, here on the worker thread, and its boolean result
                // is not checked.
                editor.commit();

                // 清除指纹记录
                try {
                    AppConfig.getInstance(instance.context).setPasswordEncrypted("");
                    AppConfig.getInstance(instance.context).setFingerprintsIdString("");
                    AppConfig.getInstance(instance.context).setFingerprintsLoginOpen(false);

                    // 清除签名图片
                    String signSettingUrl = instance.context.getFilesDir().getAbsolutePath() + File.separator + "SignImages" + File.separator
                            + idCard + File.separator + "0.png";
                    File file = new File(signSettingUrl);
                    if(file.exists()){
                        file.delete();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                data.putString("code", "0004");
                data.putString("info", "修改状态失败");
            }

        }catch (JSONException e) {
            e.printStackTrace();
            data.putString("code", "0001");
            data.putString("info", "请求服务返回的json数据有误");
        }catch (Exception e) {
            e.printStackTrace();
            data.putString("code", "0001");
            data.putString("info", "请求服务失败，错误码："+e.getMessage());
        }

        Message message = instance.uiHandler.obtainMessage();
        // What 2 keeps this result apart from the what 1 certificate-application messages sent to
        // the same uiHandler field.
        message.what = 2;
        message.setData(data);
        instance.uiHandler.sendMessage(message);
    }
}
