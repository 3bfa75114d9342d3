/*
 * Last step of the enterprise certificate path: it receives the outcome of handleCertResult
 * through the user-callback interface and forwards it to the enterprise callback. Before
 * forwarding, it rewrites any non-OK result to the generic apply-failed code and logs it.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.utils.log.OperationLog;

class EnterpriseCertApplyResultCallback
  implements ApplyUserCertCallBack
{
  final EnterpriseCertNetCallback parent;
  private final ApplyEnterpriseCertCallBack callback;
  private final String logAction;
  private final String logTag;

  EnterpriseCertApplyResultCallback(EnterpriseCertNetCallback parent, String logTag, String logAction, ApplyEnterpriseCertCallBack callback)
  {
    this.parent = parent;
    this.logTag = logTag;
    this.logAction = logAction;
    this.callback = callback;
  }

  @Override
  public void applyUserCertCallBack(ApplyCertResultVo applyCertResultVo)
  {
    // Any code other than SAR_OK collapses to SAR_CERT_APPLY_FAILED. The passed object is changed
    // in place, so the caller sees only the generic code.
    if (applyCertResultVo.getResultCode() != ResultCodeConstant.SAR_OK.getResultCode())
    {
      applyCertResultVo.setResultCode(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultCode());
      applyCertResultVo.setResultDesc(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultDesc());
      // The service is two parents up, through EnterpriseCertNetCallback and then
      // ApplyCertNetCallback.
      OperationLog.record(this.logTag, this.logAction, this.parent.parent.service.userId, this.parent.parent.service.operationType, 2, String.valueOf(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultCode()), ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultDesc());
    }
    this.callback.applyEnterpriseCertCallBack(applyCertResultVo);
  }
}
