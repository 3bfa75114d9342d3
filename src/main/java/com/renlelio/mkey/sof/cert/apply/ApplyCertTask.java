package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.AppInfo;
import com.renlelio.mkey.sof.entity.Enterprise;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.entity.User;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;
import com.renlelio.mkey.sof.interfaces.ReApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ReApplyUserCertCallBack;
import com.renlelio.mkey.sof.utils.log.OperationLog;

/**
 * Continues a reissue once the network step answers. A failure is reported through the caller's
 * callback, and a success marks the device and moves to the next step.
 */
class ApplyCertTask implements NetResultCallBack
{
  final CertApplyImpl manager;
  private final AppInfo appInfo;
  private final String pin;
  private final boolean[] flags;
  private final User user;
  private final Enterprise enterprise;
  private final String certType;
  private final String certSubject;
  private final ReApplyUserCertCallBack userCallback;
  private final ReApplyEnterpriseCertCallBack enterpriseCallback;

  ApplyCertTask(CertApplyImpl manager, AppInfo appInfo, String pin, boolean[] flags, User user, Enterprise enterprise, String certType, String certSubject, ReApplyUserCertCallBack userCallback, ReApplyEnterpriseCertCallBack enterpriseCallback)
  {
    this.manager = manager;
    this.appInfo = appInfo;
    this.pin = pin;
    this.flags = flags;
    this.user = user;
    this.enterprise = enterprise;
    this.certType = certType;
    this.certSubject = certSubject;
    this.userCallback = userCallback;
    this.enterpriseCallback = enterpriseCallback;
  }

  @Override
  public void getFailureResult(NetResultVo netResultVo)
  {
      // The network result is written into the manager's shared applyCertResult, so the callback
      // receives that shared object, not a new one.
      ResultVo resultVo = NetResultConstant.transferSOFResultVo(netResultVo);
      if (resultVo == null)
      {
        resultVo = new ResultVo();
        resultVo.setResultCode(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getResultCode());
        resultVo.setResultDesc(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getResultDesc());
      }
      this.manager.applyCertResult.setResultCode(resultVo.getResultCode());
      this.manager.applyCertResult.setResultDesc(resultVo.getResultDesc());
      // The user callback wins when both are set. With neither set, the failure is only logged.
      if (this.userCallback != null)
        this.userCallback.reApplyUserCertCallBack(this.manager.applyCertResult);
      else if (this.enterpriseCallback != null)
        this.enterpriseCallback.reApplyEnterpriseCertCallBack(this.manager.applyCertResult);
      // The result code is logged in hexadecimal here, so 255 is recorded as "ff".
      OperationLog.record(this.manager.appName, this.manager.containerName, this.manager.userId, this.manager.operationType, 2, Integer.toHexString(resultVo.getResultCode()), resultVo.getResultDesc());
  }

  @Override
  public void getSuccessResult(NetResultVo netResultVo)
  {
      // Status 1 is stored before continuing, so it stays set even if the next step fails.
      this.manager.containerStore.updateStatus(this.manager.deviceId, 1);
      // flags[0] is read only now, so a change the caller makes to the array after creating this
      // callback is seen.
      this.manager.reapplyCertRequest(this.appInfo, this.pin, this.flags[0], this.user, this.enterprise, this.certType, this.certSubject, this.userCallback, this.enterpriseCallback);
  }
}
