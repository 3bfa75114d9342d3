package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.constant.SecureResultConstant;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.utils.AppLog;
import com.renlelio.mkey.sof.utils.Base64Util;

/**
 * 私钥解密时，先在本地进行部分解密，再结合门限服务器返回的结果完成解密
 */
class AsymCryptoImpl$3
  implements Runnable
{
  final AsymCryptoImpl outer;
  private final String keyId;
  private final byte[] data;
  private final Integer dataLength;
  private final int[] resultCodes;
  private final String[] statuses;

  /**
   * The caller reads resultCodes and statuses after run finishes. Only index 0 of each is ever
   * written.
   */
  AsymCryptoImpl$3(AsymCryptoImpl paramAsymCryptoImpl, String paramString, byte[] paramArrayOfByte, Integer paramInteger, int[] paramArrayOfInt, String[] paramArrayOfString)
  {
    this.outer = paramAsymCryptoImpl;
    this.keyId = paramString;
    this.data = paramArrayOfByte;
    this.dataLength = paramInteger;
    this.resultCodes = paramArrayOfInt;
    this.statuses = paramArrayOfString;
  }

  /**
   * Decryption is done in two halves. The local partial result is base64-encoded over the first
   * dataLength bytes and sent with thresholdNo to the threshold server, which returns T2.
   * Combining T2 with the ciphertext writes the plaintext back into data, which serves as the
   * output buffer for both engine calls.
   */
  @Override
  public void run()
  {
    try
    {
      //传入句柄、密钥id、密文及其长度，在本地进行部分解密
      int t2Status = this.outer.secureEngine.partialDecrypt(Long.valueOf(this.outer.keyHandle), this.keyId, this.outer.encryptedData, this.outer.encryptedData.length, this.data, this.dataLength);
      //打印部分解密结果
      AppLog.error("---------部分解密数据结果------->", "...." + String.valueOf(t2Status));
      //部分解密失败时记录错误码
      if (t2Status != SecureResultConstant.SAR_OK.getResultCode())
      {
        // The engine code is kept and no server request is made.
        this.resultCodes[0] = t2Status;
        this.statuses[0] = "decryFail";
        return;
      }
      //获取门限算法中的唯一id
      String thresholdNo = this.outer.accountStore.getAccountInfo(this.outer.accountId, this.outer.clientId).getThresholdNo();
      //将部分解密结果以base64编码
      String base64Data = Base64Util.encodeBase64(this.data, this.dataLength.intValue());
      AppLog.error("---------私钥解密------->", "---门限算法唯一标识thresholdNo--->>>" + String.valueOf(thresholdNo));
      AppLog.error("---------T1------->", "...." + String.valueOf(base64Data));
      //调用服务器接口，获取服务端的部分解密结果T2
      NetResultVo netResultVo = this.outer.storageService.thresholdDecrypt(new StringBuilder(String.valueOf(this.outer.keyHandle)).toString(), this.outer.accountId, this.outer.appName, base64Data, this.keyId, thresholdNo);
      //服务器返回成功
      if (NetResultConstant.NET_SUCCESS.getResultCode().equals(netResultVo.getResultCode()))
      {
        //获取服务端返回的T2
        String t2 = netResultVo.getT2();
        byte[] t2ByteArray = null;
        try {
          //对T2进行base64解码
          t2ByteArray = Base64Util.decodeBase64(t2);
        } catch (Exception e) {
          e.printStackTrace();
        }
        //结合T2完成解密
        int uResult = this.outer.secureEngine.combineDecrypt(Long.valueOf(this.outer.keyHandle), this.keyId, this.outer.encryptedData, this.outer.encryptedData.length, t2ByteArray, t2ByteArray.length, this.data, this.dataLength);
        this.resultCodes[0] = uResult;
        // "decrySuccess" is set whenever the server answered NET_SUCCESS, whatever uResult is, so
        // callers must also check resultCodes[0].
        this.statuses[0] = "decrySuccess";
      }
      // If the server does not return NET_SUCCESS, neither slot is written and both keep the
      // caller's initial values.
      return;
    }
    catch (Exception e) {
      // Exceptions are only printed, and both slots keep their prior values.
      e.printStackTrace();
    }
  }
}
