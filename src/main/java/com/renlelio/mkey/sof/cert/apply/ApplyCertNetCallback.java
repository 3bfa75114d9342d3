package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.AlgorithmConstants;
import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.entity.Enterprise;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.entity.User;
import com.renlelio.mkey.sof.interfaces.ApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;
import com.renlelio.mkey.sof.utils.AppLog;
import com.renlelio.mkey.sof.utils.Base64Util;
import com.renlelio.mkey.sof.utils.log.OperationLog;

class ApplyCertNetCallback
  implements NetResultCallBack
{
  final CertApplyImpl service;
  private final ApplyEnterpriseCertCallBack enterpriseCallback;
  private final String logAction;
  private final String logTag;
  private final ApplyUserCertCallBack userCallback;
  private final Enterprise enterprise;
  private final String encodedKey;
  private final String containerName;
  private final int keyType;
  private final int validity;
  private final String certTemplate;
  private final String signAlgorithm;
  private final String extra;
  private final int pinType;
  private final String deviceId;
  private final String appId;
  private final User user;
 
  ApplyCertNetCallback(CertApplyImpl paramCertApplyImpl, ApplyUserCertCallBack paramApplyUserCertCallBack, ApplyEnterpriseCertCallBack paramApplyEnterpriseCertCallBack, String paramString1, String paramString2, User paramUser, Enterprise paramEnterprise, String paramString3, String paramString4, int paramInt1, int paramInt2, String paramString5, String paramString6, String paramString7, int paramInt3, String paramString8,  String paramString9){
    this.service = paramCertApplyImpl;
    this.userCallback = paramApplyUserCertCallBack;
    this.enterpriseCallback = paramApplyEnterpriseCertCallBack;
    this.logTag = paramString1;
    this.logAction = paramString2;
    this.user = paramUser;
    this.enterprise = paramEnterprise;
    this.encodedKey = paramString3;
    this.containerName = paramString4;
    this.keyType = paramInt1;
    this.validity = paramInt2;
    this.certTemplate = paramString5;
    this.signAlgorithm = paramString6;
    this.extra = paramString7;
    this.pinType = paramInt3;
    this.deviceId = paramString8;
    this.appId = paramString9;
  }

  @Override
  public void getFailureResult(NetResultVo paramNetResultVo)
  {
    ApplyCertResultVo localApplyCertResultVo = new ApplyCertResultVo();
    ResultVo localResultVo = NetResultConstant.transferSOFResultVo(paramNetResultVo);
    if (localResultVo == null)
    {
      localResultVo = new ResultVo();
      localResultVo.setResultCode(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultCode());
      localResultVo.setResultDesc(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultDesc());
    }
    localApplyCertResultVo.setResultCode(localResultVo.getResultCode());
    localApplyCertResultVo.setResultDesc(localResultVo.getResultDesc());
    if (this.userCallback == null)
      this.enterpriseCallback.applyEnterpriseCertCallBack(localApplyCertResultVo);
    else
      this.userCallback.applyUserCertCallBack(localApplyCertResultVo);
    OperationLog.record(this.logTag, this.logAction, this.service.userId, this.service.operationType, 2, String.valueOf(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultCode()), ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultDesc());
  }

  @Override
  public void getSuccessResult(NetResultVo paramNetResultVo)
  {
    AppLog.error("---getPubKeyBlobType---->>", "结果：" + paramNetResultVo.getResultCode());
    AppLog.error("---getPubKeyBlobType---->>", "结果：" + paramNetResultVo.getResultDesc());
    String str1;
    if (this.userCallback != null)
      str1 = this.service.buildSubjectDn(this.user, null);
    else
      str1 = this.service.buildSubjectDn(null, this.enterprise);
    byte[] arrayOfByte = null;
    try
    {
      arrayOfByte = Base64Util.decodeBase64(this.encodedKey);
    }
    catch (Exception localException)
    {
      // a decoding failure is reported to the caller as a failed apply
      ApplyCertResultVo localFailResultVo = new ApplyCertResultVo();
      localFailResultVo.setResultCode(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultCode());
      localFailResultVo.setResultDesc(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultDesc());
      if (this.userCallback == null)
        this.enterpriseCallback.applyEnterpriseCertCallBack(localFailResultVo);
      else
        this.userCallback.applyUserCertCallBack(localFailResultVo);
      OperationLog.record(this.logTag, this.logAction, this.service.userId, this.service.operationType, 2, String.valueOf(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultCode()), ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultDesc());
      return;
    }
    String str3 = this.service.certParser.encodePublicKey(this.service.containerHandle, this.containerName, Integer.parseInt(paramNetResultVo.getPubKeyBlobType()), arrayOfByte, Integer.valueOf(arrayOfByte.length), str1, AlgorithmConstants.getAsyAlgByAsyAlgName(this.service.asyAlgName), 0);
    AppLog.error("----申请证书--->>>", "公钥体结构：" + str3);
    if ((this.enterprise == null) && (this.user != null))
    {
      this.service.certRequester.requestUserCert(this.user, this.logAction, this.keyType, this.validity, this.certTemplate, this.logTag, this.signAlgorithm, str3, this.extra, this.pinType, this.deviceId, new UserCertNetCallback(this, this.containerName, this.appId, this.encodedKey, this.userCallback, this.logTag, this.logAction));
      return;
    }
    if ((this.enterprise != null) && (this.user == null))
      this.service.certRequester.requestEnterpriseCert(this.enterprise, str3, this.logAction, String.valueOf(this.keyType), this.validity, this.certTemplate, this.logTag, this.signAlgorithm, this.extra, this.pinType, this.deviceId, new EnterpriseCertNetCallback(this, this.containerName, this.appId, this.encodedKey, this.enterpriseCallback, this.logTag, this.logAction));
  }
}
