/*
 * Handles the server reply to a preparatory apply step. On success it marks the device's container
 * as used and continues with the service's applyCertForBoth, using the captured app, enterprise,
 * user and callbacks. On failure it writes the translated result into the service's shared
 * applyCertResult, reports it and logs it. Because that result object is shared, later writes to
 * it on the same service are seen by anyone holding the reference.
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

class EnterpriseCertApplyStepCallback
  implements NetResultCallBack
{
  /**
   * Source of applyCertResult, appName, containerName, userId, operationType, containerStore and
   * deviceId.
   */
  final CertApplyImpl service;
  // APP信息对象
  private final AppInfo appInfo;
  // 企业实体对象
  private final Enterprise enterprise;
  // 个人实体对象
  private final User user;
  private final String logAction;
  private final String logTag;

  private final ApplyEnterpriseCertCallBack enterpriseCallback;
  private final ApplyUserCertCallBack userCallback;


  EnterpriseCertApplyStepCallback(CertApplyImpl service, AppInfo appInfo, Enterprise enterprise, User user, String logTag, String logAction, ApplyEnterpriseCertCallBack enterpriseCallback, ApplyUserCertCallBack userCallback)
  {
    this.service = service;
    this.appInfo = appInfo;
    this.enterprise = enterprise;
    this.user = user;
    this.logTag = logTag;
    this.logAction = logAction;
    this.enterpriseCallback = enterpriseCallback;
    this.userCallback = userCallback;

  }

  @Override
  public void getFailureResult(NetResultVo netResultVo)
  {
    // A null translation falls back to the generic apply-failed code.
    ResultVo resultVo = NetResultConstant.transferSOFResultVo(netResultVo);
    if (resultVo == null)
    {
      resultVo = new ResultVo();
      resultVo.setResultCode(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultCode());
      resultVo.setResultDesc(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultDesc());
    }
    this.service.applyCertResult.setResultCode(resultVo.getResultCode());
    this.service.applyCertResult.setResultDesc(resultVo.getResultDesc());
    // The enterprise callback takes priority, and if both callbacks are null only the log entry is
    // written.
    if (this.enterpriseCallback != null)
    {
      this.enterpriseCallback.applyEnterpriseCertCallBack(this.service.applyCertResult);
      // Logging uses the service's appName and containerName, not the captured logTag and
      // logAction, and records the translated code.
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
    // The container for the service's deviceId is flagged with 1 before the apply continues, and
    // nothing here clears the flag if a later step fails.
    this.service.containerStore.setContainerUsed(this.service.deviceId, 1);
    this.service.applyCertForBoth(this.appInfo, this.enterprise, this.user, this.logTag, this.logAction, this.enterpriseCallback, this.userCallback);
  }
}
