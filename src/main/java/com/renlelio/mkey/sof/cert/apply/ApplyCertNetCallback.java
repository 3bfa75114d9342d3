/*
 * Handles the server's reply to the first step of a certificate apply, with every request
 * parameter captured at construction. On failure it sends a result to the caller callback that is
 * set. On success it decodes the Base64 key, has the service's certParser build a public-key blob
 * for the container, and sends a user or enterprise certificate request whose reply goes to
 * UserCertNetCallback or EnterpriseCertNetCallback. The enterprise callback is used whenever
 * userCallback is null, so one of the two must be non-null.
 */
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
  /**
   * Owning service, read for userId, operationType, containerHandle, asyAlgName, certParser and
   * certRequester.
   */
  final CertApplyImpl service;
  private final ApplyEnterpriseCertCallBack enterpriseCallback;
  private final String logAction;
  private final String logTag;
  private final ApplyUserCertCallBack userCallback;
  private final Enterprise enterprise;
  /**
   * Base64 text that is decoded in getSuccessResult and also forwarded, still encoded, to the next
   * callback.
   */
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
 
  ApplyCertNetCallback(CertApplyImpl service, ApplyUserCertCallBack userCallback, ApplyEnterpriseCertCallBack enterpriseCallback, String logTag, String logAction, User user, Enterprise enterprise, String encodedKey, String containerName, int keyType, int validity, String certTemplate, String signAlgorithm, String extra, int pinType, String deviceId,  String appId){
    this.service = service;
    this.userCallback = userCallback;
    this.enterpriseCallback = enterpriseCallback;
    this.logTag = logTag;
    this.logAction = logAction;
    this.user = user;
    this.enterprise = enterprise;
    this.encodedKey = encodedKey;
    this.containerName = containerName;
    this.keyType = keyType;
    this.validity = validity;
    this.certTemplate = certTemplate;
    this.signAlgorithm = signAlgorithm;
    this.extra = extra;
    this.pinType = pinType;
    this.deviceId = deviceId;
    this.appId = appId;
  }

  @Override
  public void getFailureResult(NetResultVo netResultVo)
  {
    ApplyCertResultVo applyCertResultVo = new ApplyCertResultVo();
    // A null translation falls back to the generic apply-failed code, so the caller always
    // receives a code and description.
    ResultVo resultVo = NetResultConstant.transferSOFResultVo(netResultVo);
    if (resultVo == null)
    {
      resultVo = new ResultVo();
      resultVo.setResultCode(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultCode());
      resultVo.setResultDesc(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultDesc());
    }
    applyCertResultVo.setResultCode(resultVo.getResultCode());
    applyCertResultVo.setResultDesc(resultVo.getResultDesc());
    // Only userCallback is tested, so when it is null the enterprise callback must be non-null.
    if (this.userCallback == null)
      this.enterpriseCallback.applyEnterpriseCertCallBack(applyCertResultVo);
    else
      this.userCallback.applyUserCertCallBack(applyCertResultVo);
    // The log entry always records the generic apply-failed code and description, even when the
    // caller received a more specific translated code.
    OperationLog.record(this.logTag, this.logAction, this.service.userId, this.service.operationType, 2, String.valueOf(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultCode()), ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultDesc());
  }

  @Override
  public void getSuccessResult(NetResultVo netResultVo)
  {
    AppLog.error("---getPubKeyBlobType---->>", "结果：" + netResultVo.getResultCode());
    AppLog.error("---getPubKeyBlobType---->>", "结果：" + netResultVo.getResultDesc());
    String subjectDn;
    // The subject DN is built from the user when a user callback is present, otherwise from the
    // enterprise, and the other argument is passed as null.
    if (this.userCallback != null)
      subjectDn = this.service.buildSubjectDn(this.user, null);
    else
      subjectDn = this.service.buildSubjectDn(null, this.enterprise);
    // The catch block returns, so past it only the value produced by the decoder is used.
    byte[] keyBytes = null;
    try
    {
      keyBytes = Base64Util.decodeBase64(this.encodedKey);
    }
    catch (Exception e)
    {
      // a decoding failure is reported to the caller as a failed apply
      ApplyCertResultVo failResultVo = new ApplyCertResultVo();
      failResultVo.setResultCode(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultCode());
      failResultVo.setResultDesc(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultDesc());
      if (this.userCallback == null)
        this.enterpriseCallback.applyEnterpriseCertCallBack(failResultVo);
      else
        this.userCallback.applyUserCertCallBack(failResultVo);
      OperationLog.record(this.logTag, this.logAction, this.service.userId, this.service.operationType, 2, String.valueOf(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultCode()), ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultDesc());
      return;
    }
    // The blob type arrives as text and Integer.parseInt throws NumberFormatException if it is not
    // a decimal integer. The length passed is the decoded byte count, e.g. 88 Base64 characters
    // with no padding decode to 66 bytes.
    String pubKeyBlob = this.service.certParser.encodePublicKey(this.service.containerHandle, this.containerName, Integer.parseInt(netResultVo.getPubKeyBlobType()), keyBytes, Integer.valueOf(keyBytes.length), subjectDn, AlgorithmConstants.getAsyAlgByAsyAlgName(this.service.asyAlgName), 0);
    AppLog.error("----申请证书--->>>", "公钥体结构：" + pubKeyBlob);
    // User-only sends a user request and enterprise-only sends an enterprise request. If both or
    // neither are set, nothing is sent and no callback is invoked.
    if ((this.enterprise == null) && (this.user != null))
    {
      // The container name, app id and encoded key fill UserCertNetCallback's logTag, logAction
      // and certSubject slots, which it hands to handleCertResult. The log tag and action fill its
      // second pair, which is used for operation logging.
      this.service.certRequester.requestUserCert(this.user, this.logAction, this.keyType, this.validity, this.certTemplate, this.logTag, this.signAlgorithm, pubKeyBlob, this.extra, this.pinType, this.deviceId, new UserCertNetCallback(this, this.containerName, this.appId, this.encodedKey, this.userCallback, this.logTag, this.logAction));
      return;
    }
    // Enterprise requests take the blob second and the key type as a string. The reply callback
    // gets the same argument layout as the user path.
    if ((this.enterprise != null) && (this.user == null))
      this.service.certRequester.requestEnterpriseCert(this.enterprise, pubKeyBlob, this.logAction, String.valueOf(this.keyType), this.validity, this.certTemplate, this.logTag, this.signAlgorithm, this.extra, this.pinType, this.deviceId, new EnterpriseCertNetCallback(this, this.containerName, this.appId, this.encodedKey, this.enterpriseCallback, this.logTag, this.logAction));
  }
}
