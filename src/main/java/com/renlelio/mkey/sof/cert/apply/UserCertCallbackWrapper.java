/*
 * Wraps a user callback so that CertApplyImpl.onApplyFinished runs with the owner's context before
 * the unchanged result is forwarded, mirroring EnterpriseCertCallbackWrapper.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;

class UserCertCallbackWrapper
  implements ApplyUserCertCallBack
{
  final ApplyCertFallbackCallBack parent;
  private final ApplyUserCertCallBack userCallback;
  
  UserCertCallbackWrapper(ApplyCertFallbackCallBack parent, ApplyUserCertCallBack userCallback){
    this.parent = parent;
    this.userCallback = userCallback;
  }
  @Override
  public void applyUserCertCallBack(ApplyCertResultVo applyCertResultVo)
  {
    CertApplyImpl.onApplyFinished(this.parent.owner.context);
    this.userCallback.applyUserCertCallBack(applyCertResultVo);
  }
}
