/*
 * Wraps an enterprise callback so that CertApplyImpl.onApplyFinished runs with the owner's context
 * before the result is forwarded.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyEnterpriseCertCallBack;

class EnterpriseCertCallbackWrapper
  implements ApplyEnterpriseCertCallBack
{
  final ApplyCertFallbackCallBack parent;
  private final ApplyEnterpriseCertCallBack enterpriseCallback;
  
  EnterpriseCertCallbackWrapper(ApplyCertFallbackCallBack parent, ApplyEnterpriseCertCallBack enterpriseCallback){
    this.parent = parent;
    this.enterpriseCallback = enterpriseCallback;
  }
  @Override
  public void applyEnterpriseCertCallBack(ApplyCertResultVo applyCertResultVo)
  {
    // The finishing work runs first, so it is done by the time the caller sees the result, which
    // is forwarded unchanged.
    CertApplyImpl.onApplyFinished(this.parent.owner.context);
    this.enterpriseCallback.applyEnterpriseCertCallBack(applyCertResultVo);
  }
}
