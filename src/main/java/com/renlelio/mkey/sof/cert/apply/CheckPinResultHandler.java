/*
 * Holds the arguments of a pending apply while the PIN check runs, then hands them with the PIN
 * result to the service's applyCertAfterPin.
 */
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
  CheckPinResultHandler(CertApplyImpl service, boolean requirePin, String certId, String userCode, ApplyEnterpriseCertCallBack enterpriseCallback, ApplyUserCertCallBack userCallback){this.service = service;
    this.requirePin = requirePin;
    this.certId = certId;
    this.userCode = userCode;
    this.enterpriseCallback = enterpriseCallback;
    this.userCallback = userCallback;
  }
  @Override
  public void checkPinResultCallBack(Context context, PinResultVo pinResultVo)
  {
    // The Context parameter is unused. Both callbacks pass through unchanged, so applyCertAfterPin
    // decides which one to notify.
    this.service.applyCertAfterPin(this.requirePin, this.certId, pinResultVo, this.userCode, this.enterpriseCallback, this.userCallback);
  }
}
