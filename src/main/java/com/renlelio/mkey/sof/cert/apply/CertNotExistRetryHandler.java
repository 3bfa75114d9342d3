package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;

class CertNotExistRetryHandler
  implements ApplyUserCertCallBack
{
  final CertApplyImpl service;
  private final ApplyEnterpriseCertCallBack enterpriseCallback;
  private final ApplyUserCertCallBack userCallback;
  private final String certId;
  CertNotExistRetryHandler(CertApplyImpl paramCertApplyImpl, String paramString, ApplyEnterpriseCertCallBack paramApplyEnterpriseCertCallBack, ApplyUserCertCallBack paramApplyUserCertCallBack){
    this.service = paramCertApplyImpl;
    this.certId = paramString;
    this.enterpriseCallback = paramApplyEnterpriseCertCallBack;
    this.userCallback = paramApplyUserCertCallBack;
  }
  @Override
  public void applyUserCertCallBack(ApplyCertResultVo paramApplyCertResultVo)
  {
    if (paramApplyCertResultVo.getResultCode() == ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode()){
      this.service.generateKeyPairAndApply(this.service.pin, ParamConstant.PIN_TYPE_WITH_NO_CACHE, this.certId, this.enterpriseCallback, this.userCallback);
    }
    else{
      if (this.enterpriseCallback == null){
        this.userCallback.applyUserCertCallBack(paramApplyCertResultVo);
        return;
      }
      this.enterpriseCallback.applyEnterpriseCertCallBack(paramApplyCertResultVo);
    }
  }
}
