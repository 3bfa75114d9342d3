/*
 * Handles the server reply to the step that returns an application number. On success it stores
 * that number in containerStore under the service's appName, then continues through
 * applyCertWithPinInput with the callback matching the captured party. On failure it writes the
 * translated result into the service's shared applyCertResult, reports it and logs it, just as
 * EnterpriseCertApplyStepCallback does.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.AppInfo;
import com.renlelio.mkey.sof.entity.Enterprise;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.entity.User;
import com.renlelio.mkey.sof.interfaces.ApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;
import com.renlelio.mkey.sof.utils.log.OperationLog;

class UserCertApplyStepCallback
  implements NetResultCallBack
{
  /**
   * Shared service state read and written here: applyCertResult, appName, containerName, userId,
   * operationType and containerStore.
   */
  final CertApplyImpl service;
  private final AppInfo appInfo;
  private final ApplyUserCertCallBack userCallback;
  private final ApplyEnterpriseCertCallBack enterpriseCallback;
  private final String logAction;
  private final String logTag;
  private final Enterprise enterprise;
  private final User user;
  
  UserCertApplyStepCallback(CertApplyImpl service, Enterprise enterprise, User user, AppInfo appInfo, String logTag, String logAction, ApplyEnterpriseCertCallBack enterpriseCallback, ApplyUserCertCallBack userCallback)
  {
    this.service = service;
    this.enterprise = enterprise;
    this.user = user;
    this.appInfo = appInfo;
    this.logTag = logTag;
    this.logAction = logAction;
    this.enterpriseCallback = enterpriseCallback;
    this.userCallback = userCallback;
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
    this.service.applyCertResult.setResultCode(resultVo.getResultCode());
    this.service.applyCertResult.setResultDesc(resultVo.getResultDesc());
    // The enterprise callback is tried first, and if both callbacks are null only the log entry is
    // written.
    if (this.enterpriseCallback != null)
    {
      this.enterpriseCallback.applyEnterpriseCertCallBack(this.service.applyCertResult);
      OperationLog.record(this.service.appName, this.service.containerName, this.service.userId, this.service.operationType, 2, String.valueOf(resultVo.getResultCode()), resultVo.getResultDesc());
      return;
    }
    if (this.userCallback != null)
      this.userCallback.applyUserCertCallBack(this.service.applyCertResult);
    OperationLog.record(this.service.appName, this.service.containerName, this.service.userId, this.service.operationType, 2, String.valueOf(resultVo.getResultCode()), resultVo.getResultDesc());
  }
  
  @Override
  public void getSuccessResult(NetResultVo netResultVo)
  {
    String applicationNo = netResultVo.getApplicationNo();
    // The number is saved before branching, so it is stored even when neither branch below runs.
    this.service.containerStore.saveApplicationNo(this.service.appName, 1, applicationNo);
    // Only the callback for the captured party is passed on and the other is null, so
    // applyCertWithPinInput reports to one side.
    if ((this.enterprise != null) && (this.user == null))
    {
      this.service.applyCertWithPinInput(this.appInfo, false, this.logTag, this.logAction, this.enterpriseCallback, null);
      return;
    }
    // If both or neither of enterprise and user are set, the flow stops after saving and no
    // callback fires.
    if ((this.enterprise == null) && (this.user != null))
      this.service.applyCertWithPinInput(this.appInfo, false, this.logTag, this.logAction, null, this.userCallback);
  }
}
