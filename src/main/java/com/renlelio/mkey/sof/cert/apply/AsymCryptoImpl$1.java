package com.renlelio.mkey.sof.cert.apply;

import android.content.Context;

import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.interfaces.CheckPinResultCallBack;
import com.renlelio.mkey.sof.interfaces.PriKeyDecryptCallBack;
import com.renlelio.mkey.sof.utils.log.OperationLog;

/**
 * 使用私钥解密时，对输入的PIN码进行验证后执行回调函数
 */
class AsymCryptoImpl$1
  implements CheckPinResultCallBack
{
  final AsymCryptoImpl outer;
  private final String keyId;
  private final PriKeyDecryptCallBack callback;

  AsymCryptoImpl$1(AsymCryptoImpl paramAsymCryptoImpl, String paramString, PriKeyDecryptCallBack paramPriKeyDecryptCallBack)
  {
    this.outer = paramAsymCryptoImpl;
    this.keyId = paramString;
    this.callback = paramPriKeyDecryptCallBack;
  }

  /**
   * On success, decrypt with PIN_TYPE_WITHOUT_CACHE, report the result, and only then store the
   * entered PIN. The PIN is stored only when the existing cache is not effective, so an effective
   * cache is left untouched.
   */
  @Override
  public void checkPinResultCallBack(Context paramContext, PinResultVo paramPinResultVo)
  {
    int i = paramPinResultVo.getResultCode();
    String str = paramPinResultVo.getResultDesc();
    //PIN码验证成功
    if (i == ResultCodeConstant.SAR_OK.getResultCode()) {
      //解密
      this.outer.result = AsymCryptoImpl.access$10100(this.outer, ParamConstant.PIN_TYPE_WITHOUT_CACHE, this.keyId, paramPinResultVo);
      //回调私钥解密函数
      this.callback.priKeyDecryptCallBack(this.outer.result);
      //如果PIN码缓存无效
      if (!paramPinResultVo.isCacheEffective())
      {
        //将PIN码缓存起来
        this.outer.accountStore.cachePin(this.outer.accountId, paramPinResultVo.getSetPin());
      }
    }
    else
    {
      //PIN码验证失败，返回PIN码验证的结果代码和描述
      this.outer.result.setResultCode(i);
      // On failure, the PIN check code and description overwrite the shared outer result. The
      // caller therefore receives the verification error, not a decryption result.
      this.outer.result.setResultDesc(str);
      this.callback.priKeyDecryptCallBack(this.outer.result);
      // The log entry is written after the callback. It passes the fixed value 2 and the code as a
      // decimal string, so code 10 becomes "10".
      OperationLog.record(this.outer.accountId, this.outer.clientId, this.outer.sessionId, this.outer.operationType, 2, new StringBuilder(String.valueOf(i)).toString(), paramPinResultVo.getResultDesc());
    }
  }
}
