package com.renlelio.mkey.sof.cert.apply;

import android.content.Context;

import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.interfaces.CheckPinResultCallBack;
import com.renlelio.mkey.sof.interfaces.PriKeyDecryptCallBack;
import com.renlelio.mkey.sof.utils.AppLog;
import com.renlelio.mkey.sof.utils.log.OperationLog;

/**
 * 使用私钥解密时，对输入的PIN码进行验证后执行回调函数
 */
class AsymCryptoImpl$2
  implements CheckPinResultCallBack
{
  final AsymCryptoImpl outer;
  private final String keyId;
  private final PriKeyDecryptCallBack callback;

  AsymCryptoImpl$2(AsymCryptoImpl paramAsymCryptoImpl, String paramString, PriKeyDecryptCallBack paramPriKeyDecryptCallBack)
  {
    this.outer = paramAsymCryptoImpl;
    this.keyId = paramString;
    this.callback = paramPriKeyDecryptCallBack;
  }

  /**
   * This follows the same flow as the caching variant but decrypts with PIN_TYPE_WITHOUT_NO_CACHE.
   * The verified PIN is never cached here.
   */
  @Override
  public void checkPinResultCallBack(Context paramContext, PinResultVo paramPinResultVo)
  {
    int i = paramPinResultVo.getResultCode();
    String str = paramPinResultVo.getResultDesc();
    // This logs at error level for every outcome, including success.
    AppLog.error("------验pin结果----------->", str);

    if (i == ResultCodeConstant.SAR_OK.getResultCode())
    {
      this.outer.result = AsymCryptoImpl.access$10100(this.outer, ParamConstant.PIN_TYPE_WITHOUT_NO_CACHE, this.keyId, paramPinResultVo);
      this.callback.priKeyDecryptCallBack(this.outer.result);
    }
    else
    {
      // On failure, the shared outer result carries the PIN check code and description to the
      // callback. The operation log is written only after the callback returns.
      this.outer.result.setResultCode(i);
      this.outer.result.setResultDesc(str);
      this.callback.priKeyDecryptCallBack(this.outer.result);
      OperationLog.record(this.outer.accountId, this.outer.clientId, this.outer.sessionId, this.outer.operationType, 2, new StringBuilder(String.valueOf(i)).toString(), paramPinResultVo.getResultDesc());
    }
  }
}
