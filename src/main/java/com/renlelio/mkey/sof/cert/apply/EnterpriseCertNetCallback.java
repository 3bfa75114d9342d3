/*
 * Receives the server reply to an enterprise certificate request sent by ApplyCertNetCallback. A
 * failure is translated, stored in the service's shared applyCertResult and reported. A success
 * goes to handleCertResult with the first tag, action and subject, and
 * EnterpriseCertApplyResultCallback normalizes the outcome before it reaches the caller.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;
import com.renlelio.mkey.sof.utils.log.OperationLog;

class EnterpriseCertNetCallback
  implements NetResultCallBack
{
  /**
   * Parent request step, whose service field is the CertApplyImpl this callback reads and writes.
   */
  final ApplyCertNetCallback parent;
  private final ApplyEnterpriseCertCallBack callback;
  private final String certSubject;
  private final String logAction;
  private final String logAction2;
  /**
   * There are two tag/action pairs: the first feeds handleCertResult, and the second is used for
   * operation logging on both failure paths.
   */
  private final String logTag;
  private final String logTag2;

  EnterpriseCertNetCallback(ApplyCertNetCallback parent, String logTag, String logAction, String certSubject, ApplyEnterpriseCertCallBack callback, String logTag2, String logAction2)
  {
    this.parent = parent;
    this.logTag = logTag;
    this.logAction = logAction;
    this.certSubject = certSubject;
    this.callback = callback;
    this.logTag2 = logTag2;
    this.logAction2 = logAction2;
  }

  @Override
  public void getFailureResult(NetResultVo netResultVo)
  {
    ResultVo resultVo = NetResultConstant.transferSOFResultVo(netResultVo);
    // A null translation falls back to the generic apply-failed code.
    if (resultVo == null)
    {
      resultVo = new ResultVo();
      resultVo.setResultCode(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultCode());
      resultVo.setResultDesc(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultDesc());
    }
    this.parent.service.applyCertResult.setResultCode(resultVo.getResultCode());
    this.parent.service.applyCertResult.setResultDesc(resultVo.getResultDesc());
    // The caller receives the shared service result object rather than a new one, and is notified
    // before the log entry is written.
    this.callback.applyEnterpriseCertCallBack(this.parent.service.applyCertResult);
    OperationLog.record(this.logTag2, this.logAction2, this.parent.service.userId, this.parent.service.operationType, 2, String.valueOf(resultVo.getResultCode()), resultVo.getResultDesc());
  }

  @Override
  public void getSuccessResult(NetResultVo netResultVo)
  {
    this.parent.service.handleCertResult(netResultVo, this.logTag, this.logAction, this.certSubject, new EnterpriseCertApplyResultCallback(this, this.logTag2, this.logAction2, this.callback));
  }
}
