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

  CheckPinCacheCallback(CertApplyImpl manager, CheckPinResultCallBack callback)
  {
    this.manager = manager;
    this.callback = callback;
  }

  @Override
  public void checkPinResultCallBack(Context context, PinResultVo pinResultVo)
  {
      // callback must be non-null. The Context and the result are forwarded unchanged.
      this.callback.checkPinResultCallBack(context, pinResultVo);
  }
}
