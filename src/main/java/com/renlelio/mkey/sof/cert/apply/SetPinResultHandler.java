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
  SetPinResultHandler(CertApplyImpl paramCertApplyImpl, SetPinResultCallBack paramSetPinResultCallBack)
  {
    this.service = paramCertApplyImpl;
    this.callback = paramSetPinResultCallBack;
  }
  @Override
  public void setPinResultCallBack(Context paramContext, PinResultVo paramPinResultVo)
  {
    if (paramPinResultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()){
      int i = this.service.verifyDefaultPin(paramPinResultVo.getSetPin());
      paramPinResultVo.setResultCode(i);
      if (i == SecureResultConstant.SAR_OK.getResultCode())
        this.service.isLocalCheck = true;
    }
    this.callback.setPinResultCallBack(paramContext, paramPinResultVo);
  }
}
