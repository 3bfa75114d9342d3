/*
 * Intercepts a certificate-apply result. When it reports that the certificate does not exist, it
 * starts a fresh key-pair generation and apply with the service's stored PIN and the original
 * caller callbacks. Any other result is passed straight to the caller.
 */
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
  CertNotExistRetryHandler(CertApplyImpl service, String certId, ApplyEnterpriseCertCallBack enterpriseCallback, ApplyUserCertCallBack userCallback){
    this.service = service;
    this.certId = certId;
    this.enterpriseCallback = enterpriseCallback;
    this.userCallback = userCallback;
  }
  @Override
  public void applyUserCertCallBack(ApplyCertResultVo applyCertResultVo)
  {
    // The retry reuses certId and both original callbacks with PIN_TYPE_WITH_NO_CACHE, and this
    // handler itself is not passed on.
    if (applyCertResultVo.getResultCode() == ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode()){
      this.service.generateKeyPairAndApply(this.service.pin, ParamConstant.PIN_TYPE_WITH_NO_CACHE, this.certId, this.enterpriseCallback, this.userCallback);
    }
    else{
      // The enterprise callback is used when it is set; otherwise the user callback must be
      // non-null.
      if (this.enterpriseCallback == null){
        this.userCallback.applyUserCertCallBack(applyCertResultVo);
        return;
      }
      this.enterpriseCallback.applyEnterpriseCertCallBack(applyCertResultVo);
    }
  }
}
