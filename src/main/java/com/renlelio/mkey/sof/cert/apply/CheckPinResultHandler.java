package com.renlelio.mkey.sof.cert.apply;

import android.content.Context;

import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.CheckPinResultCallBack;

class CheckPinResultHandler
  implements CheckPinResultCallBack
{
  final CertApplyImpl service;
  private final ApplyEnterpriseCertCallBack enterpriseCallback;
  private final ApplyUserCertCallBack userCallback;
  private final String certId;
  private final boolean requirePin;
  private final String userCode;
  CheckPinResultHandler(CertApplyImpl paramCertApplyImpl, boolean paramBoolean, String paramString1, String paramString2, ApplyEnterpriseCertCallBack paramApplyEnterpriseCertCallBack, ApplyUserCertCallBack paramApplyUserCertCallBack){this.service = paramCertApplyImpl;
    this.requirePin = paramBoolean;
    this.certId = paramString1;
    this.userCode = paramString2;
    this.enterpriseCallback = paramApplyEnterpriseCertCallBack;
    this.userCallback = paramApplyUserCertCallBack;
  }
  @Override
  public void checkPinResultCallBack(Context paramContext, PinResultVo paramPinResultVo)
  {
    this.service.applyCertAfterPin(this.requirePin, this.certId, paramPinResultVo, this.userCode, this.enterpriseCallback, this.userCallback);
  }
}
