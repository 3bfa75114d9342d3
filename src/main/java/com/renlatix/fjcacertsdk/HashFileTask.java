/*
 * Hashes the file at filePath with KTSDK_HashFileEx and posts the Base64 digest to sdk.uiHandler
 * as a message with what 4 whose obj is the HashCallBack. There is no encoding step, so there is
 * no try block, and filePath goes to KTSDK unchanged.
 */
package com.renlatix.fjcacertsdk;

import android.os.Bundle;
import android.os.Message;

import com.renlatix.itf.HashCallBack;
import com.renlatix.ktsdk.KTSDK;

final class HashFileTask implements Runnable {

  private final SignSDKInstance sdk;
  private final int hashAlgorithm;
  private final String filePath;
  private final HashCallBack callback;

  HashFileTask(SignSDKInstance sdk, int hashAlgorithm, String filePath, HashCallBack callback) {
    this.sdk = sdk;
    this.hashAlgorithm = hashAlgorithm;
    this.filePath = filePath;
    this.callback = callback;
  }

  @Override
  public final void run() {
    Bundle bundle = new Bundle();
    byte[] hash = KTSDK.KTSDK_HashFileEx(hashAlgorithm, filePath);
    // Null or empty output is failure, reported with a fixed prefix and KTSDK's last error.
    if (hash == null || hash.length == 0) {
      bundle.putString("code", "0001");
      bundle.putString("info", "文件摘要失败：" + KTSDK.KTSDK_GetErrorString());
    } else {
      bundle.putString("code", "0000");
      bundle.putString("info", KTSDK.KTSDK_Base64Encode(hash));
    }
    Message msg = sdk.uiHandler.obtainMessage();
    msg.what = 4;
    msg.obj = callback;
    msg.setData(bundle);
    sdk.uiHandler.sendMessage(msg);
  }

}
