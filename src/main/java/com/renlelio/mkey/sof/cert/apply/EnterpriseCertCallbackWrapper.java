package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyEnterpriseCertCallBack;

class EnterpriseCertCallbackWrapper
  implements ApplyEnterpriseCertCallBack
{
  final ApplyCertFallbackCallBack parent;
  private final ApplyEnterpriseCertCallBack enterpriseCallback;
  
  EnterpriseCertCallbackWrapper(ApplyCertFallbackCallBack paramApplyCertFallbackCallBack, ApplyEnterpriseCertCallBack paramApplyEnterpriseCertCallBack){
    parent = paramApplyCertFallbackCallBack;
    enterpriseCallback = paramApplyEnterpriseCertCallBack;
  }
  @Override
  public void applyEnterpriseCertCallBack(ApplyCertResultVo paramApplyCertResultVo)
  {
    CertApplyImpl.onApplyFinished(this.parent.owner.context);
    this.enterpriseCallback.applyEnterpriseCertCallBack(paramApplyCertResultVo);
  }
}
