/*
 * Receives the server reply to a user certificate request sent by ApplyCertNetCallback. A success
 * goes to the service's handleCertResult, and UserCertApplyResultCallback normalizes the outcome.
 * A failure first sets log details in shared service fields, then reports the translated result
 * through the shared applyCertResult and writes an operation log from those fields.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;
import com.renlelio.mkey.sof.utils.AppLog;
import com.renlelio.mkey.sof.utils.log.OperationLog;

class UserCertNetCallback
  implements NetResultCallBack
{
  final ApplyCertNetCallback parent;
  private final ApplyUserCertCallBack callback;
  private final String certSubject;
  private final String logAction;
  private final String logAction2;
  private final String logTag;
  private final String logTag2;

  UserCertNetCallback(ApplyCertNetCallback parent, String logTag, String logAction, String certSubject, ApplyUserCertCallBack callback, String logTag2, String logAction2)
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
    // These three service fields are overwritten here and read back for the log entry at the end.
    // So the log carries the generic apply-failed code and text even when the caller receives a
    // more specific result.
    this.parent.service.containerType = 2;
    // The code is written in base 16, e.g. a code of 255 would become "ff".
    this.parent.service.containerName2 = Integer.toString(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultCode(), 16);
    this.parent.service.certRequestData = ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultDesc();
    AppLog.error("------申请证书失败-1---->>", "结果：" + netResultVo.getResultCode());
    ResultVo resultVo = NetResultConstant.transferSOFResultVo(netResultVo);
    // A null translation falls back to the generic apply-failed code.
    if (resultVo == null)
    {
      resultVo = new ResultVo();
      resultVo.setResultCode(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultCode());
      resultVo.setResultDesc(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultDesc());
    }
    // applyCertResult is shared service state: this same object goes to the caller and is
    // overwritten by any later failure on this service.
    this.parent.service.applyCertResult.setResultCode(resultVo.getResultCode());
    this.parent.service.applyCertResult.setResultDesc(resultVo.getResultDesc());
    AppLog.error("------申请证书失败-2---->>", "结果：" + resultVo.getResultDesc());
    this.callback.applyUserCertCallBack(this.parent.service.applyCertResult);
    OperationLog.record(this.logTag2, this.logAction2, this.parent.service.userId, this.parent.service.operationType, this.parent.service.containerType, this.parent.service.containerName2, this.parent.service.certRequestData);
  }

  @Override
  public void getSuccessResult(NetResultVo netResultVo)
  {
    // The first tag, action and subject feed handleCertResult, and the second pair goes to the
    // result callback for logging.
    this.parent.service.handleCertResult(netResultVo, this.logTag, this.logAction, this.certSubject, new UserCertApplyResultCallback(this, this.logTag2, this.logAction2, this.callback));
  }
}
