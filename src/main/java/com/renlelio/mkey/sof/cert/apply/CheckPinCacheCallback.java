package com.renlelio.mkey.sof.cert.apply;

import android.content.Context;

import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.interfaces.CheckPinResultCallBack;

/**
 * Pass-through check-PIN callback that adds no behaviour of its own.
 */
class CheckPinCacheCallback
  implements CheckPinResultCallBack
{
  final CertApplyImpl manager;
  private final CheckPinResultCallBack callback;

  CheckPinCacheCallback(CertApplyImpl paramCertApplyImpl, CheckPinResultCallBack paramCheckPinResultCallBack)
  {
    this.manager = paramCertApplyImpl;
    this.callback = paramCheckPinResultCallBack;
  }

  @Override
  public void checkPinResultCallBack(Context paramContext, PinResultVo paramPinResultVo)
  {
      // callback must be non-null. The Context and the result are forwarded unchanged.
      this.callback.checkPinResultCallBack(paramContext, paramPinResultVo);
  }
}
