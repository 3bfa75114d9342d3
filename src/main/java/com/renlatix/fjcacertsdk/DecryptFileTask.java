/*
 * Decrypts inFileName into outFileName through KTSDK with the caller's key and posts the outcome
 * to sdk.uiHandler as a message with what 8 whose obj is the EnDeCallBack. On success info is the
 * output path. On failure it is KTSDK's error string with no prefix. Only the key length is
 * checked here; both paths go to KTSDK unchanged.
 */
package com.renlatix.fjcacertsdk;

import android.os.Bundle;
import android.os.Message;

import com.renlatix.fjcacertsdk.utils.LogUtils;
import com.renlatix.itf.EnDeCallBack;
import com.renlatix.ktsdk.KTSDK;

import java.io.UnsupportedEncodingException;

final class DecryptFileTask implements Runnable {

  private final SignSDKInstance sdk;
  private final String key;
  private final int algorithm;
  private final EnDeCallBack callback;
  private final String inFileName;
  private final String outFileName;

  DecryptFileTask(SignSDKInstance sdk,String key,int algorithm,EnDeCallBack callback,String inFileName,String outFileName) {
    this.sdk=sdk;
    this.key=key;
    this.algorithm=algorithm;
    this.callback=callback;
    this.inFileName=inFileName;
    this.outFileName=outFileName;
  }

  @Override
  public final void run() {
    Bundle bundle = new Bundle();
    try {
      // The key is measured in GBK bytes, so the 16-byte rule applies to the encoded form rather
      // than the character count.
      byte[] key = this.key.getBytes("GBK");
      LogUtils.d("decryptFile","密钥长度"+key.length);
      // algorithm 1025 requires a 16-byte key
      if(algorithm == 1025&&key.length!=16) {
        bundle.putString("code", "0001");
        bundle.putString("info", "密钥必须为16字节");
        Message msg = sdk.uiHandler.obtainMessage();
        msg.what = 8;
        msg.obj = callback;
        msg.setData(bundle);
        sdk.uiHandler.sendMessage(msg);
        return;
      }
      int result=KTSDK.KTSDK_DecryptFile(algorithm, key, inFileName, outFileName);
      // Only a return value of 0 counts as success; any other value is reported as failure.
      if(result==0) {
        bundle.putString("code", "0000");
        bundle.putString("info", outFileName);
      }else {
        bundle.putString("code", "0001");
        bundle.putString("info", KTSDK.KTSDK_GetErrorString());
      }
    } catch (UnsupportedEncodingException e) {
      // This is reached only if GBK is unavailable, and it still ends in the common what 8
      // message.
      e.printStackTrace();
      bundle.putString("code", "0001");
      bundle.putString("info", "转换编码错误");
    }
    Message msg = sdk.uiHandler.obtainMessage();
    msg.what = 8;
    msg.obj = callback;
    msg.setData(bundle);
    sdk.uiHandler.sendMessage(msg);
  }

}
