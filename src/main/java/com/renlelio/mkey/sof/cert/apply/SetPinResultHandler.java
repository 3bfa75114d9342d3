/*
 * Sits between the set-PIN prompt and its caller. When setting succeeded, it checks the new PIN
 * with verifyDefaultPin, replaces the result code with the verification code, and marks the
 * service as locally checked if that passes. The result is then always forwarded.
 */
package com.renlelio.mkey.sof.cert.apply;

import android.content.Context;

import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.constant.SecureResultConstant;
import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.interfaces.SetPinResultCallBack;

class SetPinResultHandler
  implements SetPinResultCallBack
{
  final CertApplyImpl service;
  private final SetPinResultCallBack callback;
  SetPinResultHandler(CertApplyImpl service, SetPinResultCallBack callback)
  {
    this.service = service;
    this.callback = callback;
  }
  @Override
  public void setPinResultCallBack(Context context, PinResultVo pinResultVo)
  {
    if (pinResultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()){
      // A failed set-PIN result skips verification and reaches the caller with its original code.
      // The check below compares against SecureResultConstant.SAR_OK.
      int resultCode = this.service.verifyDefaultPin(pinResultVo.getSetPin());
      pinResultVo.setResultCode(resultCode);
      if (resultCode == SecureResultConstant.SAR_OK.getResultCode())
        this.service.isLocalCheck = true;
    }
    this.callback.setPinResultCallBack(context, pinResultVo);
  }
}
