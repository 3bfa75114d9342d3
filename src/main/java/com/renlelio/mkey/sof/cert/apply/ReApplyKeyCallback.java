package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.AlgorithmConstants;
import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;
import com.renlelio.mkey.sof.interfaces.ReApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ReApplyUserCertCallBack;
import com.renlelio.mkey.sof.utils.AppLog;
import com.renlelio.mkey.sof.utils.log.OperationLog;

import java.util.UUID;

/**
 * Continues a reissue after the network step. It builds the subject, obtains a key pair by one of
 * three routes, and submits the request.
 */
class ReApplyKeyCallback implements NetResultCallBack
{
  final CertApplyImpl manager;
  private final String pin;
  private final Long containerHandle;
  private final ReApplyUserCertCallBack userCallback;
  private final ReApplyEnterpriseCertCallBack enterpriseCallback;
  private final String certType;
  private final String applicationNo;
  private final String keyType;

  ReApplyKeyCallback(CertApplyImpl manager, String pin, Long containerHandle, ReApplyUserCertCallBack userCallback, ReApplyEnterpriseCertCallBack enterpriseCallback, String certType, String applicationNo, String keyType)
  {
    this.manager = manager;
    this.pin = pin;
    this.containerHandle = containerHandle;
    this.userCallback = userCallback;
    this.enterpriseCallback = enterpriseCallback;
    this.certType = certType;
    this.applicationNo = applicationNo;
    this.keyType = keyType;
  }

  @Override
  public void getFailureResult(NetResultVo netResultVo)
  {
    // A failure uses the manager's shared reApplyCertResult, not applyCertResult, and that object
    // is what the callback receives.
    ResultVo resultVo = NetResultConstant.transferSOFResultVo(netResultVo);
    if (resultVo == null)
    {
      resultVo = new ResultVo();
      resultVo.setResultCode(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getResultCode());
      resultVo.setResultDesc(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getResultDesc());
    }
    this.manager.reApplyCertResult.setResultCode(resultVo.getResultCode());
    this.manager.reApplyCertResult.setResultDesc(resultVo.getResultDesc());
    if (this.userCallback != null)
        this.userCallback.reApplyUserCertCallBack(this.manager.reApplyCertResult);
    else if (this.enterpriseCallback != null)
        this.enterpriseCallback.reApplyEnterpriseCertCallBack(this.manager.reApplyCertResult);
    OperationLog.record(this.manager.appName, this.manager.containerName, this.manager.userId, this.manager.operationType, 2, String.valueOf(resultVo.getResultCode()), resultVo.getResultDesc());
  }

  @Override
  public void getSuccessResult(NetResultVo netResultVo)
  {
      // The blob type must be a decimal integer string. Otherwise parseInt throws before any
      // callback has run, and the caller hears nothing.
      int blobType = Integer.parseInt(netResultVo.getPubKeyBlobType());
      // 初始化容器公钥参数
      byte[] pucPublicKey = new byte[2000];
      // The length starts at 229, and the same Integer object is passed to key generation, to
      // createP10 and to the submit step.
      Integer pulPublicKeyLength = Integer.valueOf(229);
      // asyName selects the route below and stays on the manager for later steps.
      this.manager.asyName = AlgorithmConstants.getAsyNameByAsyAlgName(this.manager.asyAlgName);
      AppLog.error("----algorithm------>", "算法：" + this.manager.asyName);
      // The PIN is masked in the log.
      AppLog.error("----pin------>", "pin：******");
      AppLog.error("----containerHandle------>", "containerHandle：" + this.containerHandle);
      String subjectDn = null;
      // The subject comes from the manager's user when the user callback is set, and otherwise
      // from its enterprise.
      if (this.userCallback != null)
          subjectDn = this.manager.buildSubjectDn(this.manager.user, null);
      else
          subjectDn = this.manager.buildSubjectDn(null, this.manager.enterprise);
      boolean flag;
      // The threshold route generates the key elsewhere and returns without touching the local
      // buffer. ReApplyKeyResultCallback handles its result.
      if ("THRESHOLD".equals(this.manager.asyName))
      {
          // A fresh 32-character hex id is made per request by removing the four dashes from a
          // 36-character UUID.
          String transactionId = UUID.randomUUID().toString().replace("-", "");
          // flag is true for a user request and false when an enterprise callback is present.
          if (this.enterpriseCallback != null)
              flag = false;
          else
              flag = true;
          this.manager.queryReapply(flag, this.pin, blobType, transactionId, new ReApplyKeyResultCallback(this, this.userCallback, this.certType, this.applicationNo, this.pin, pulPublicKeyLength, this.keyType, this.enterpriseCallback));
          return;
      }
      if ("SM2".equals(manager.asyName))
      {
          // A non-zero return means failure. asyAlg is set to 2 only after an SM2 key pair has
          // been generated successfully.
          if (manager.keyDevice.generateSm2KeyPair(this.containerHandle, pin, pucPublicKey, pulPublicKeyLength) != 0)
          {
              manager.reApplyCertResult.setResultCode(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getResultCode());
              manager.reApplyCertResult.setResultDesc(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getResultDesc());
              if (userCallback != null)
                  userCallback.reApplyUserCertCallBack(manager.reApplyCertResult);
              else if (enterpriseCallback != null)
                  enterpriseCallback.reApplyEnterpriseCertCallBack(manager.reApplyCertResult);
              OperationLog.record(manager.appName, manager.containerName, manager.userId, manager.operationType, 2, String.valueOf(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getResultCode()), ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getResultDesc());
              return;
          }
          manager.asyAlg = 2;
      }
      else if ("RSA".equals(manager.asyName))
      {
          // asyAlg is set to 1 before generation, so it stays 1 even when RSA generation fails.
          manager.asyAlg = 1;
          // The key length comes from the manager's algkeyLen, and a non-zero return is treated as
          // a failure.
          if (manager.keyDevice.generateRsaKeyPair(containerHandle, pin, manager.algkeyLen, pucPublicKey, pulPublicKeyLength) != 0)
          {
              manager.reApplyCertResult.setResultCode(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getResultCode());
              manager.reApplyCertResult.setResultDesc(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getResultDesc());
              if (userCallback != null)
                  userCallback.reApplyUserCertCallBack(manager.reApplyCertResult);
              else if (enterpriseCallback != null)
                  enterpriseCallback.reApplyEnterpriseCertCallBack(manager.reApplyCertResult);
              OperationLog.record(manager.appName, manager.containerName, manager.userId, manager.operationType, 2, String.valueOf(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getResultCode()), ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getResultDesc());
              return;
          }
      }

            // A name other than SM2 or RSA generates no key and reaches this point with the
            // zero-filled buffer. The algorithm id is looked up again from asyAlgName rather than
            // read from manager.asyAlg.
            int asyAlg = AlgorithmConstants.getAsyAlgByAsyAlgName(manager.asyAlgName);
            String p10 = manager.certParser.createP10(this.containerHandle, pin, blobType, pucPublicKey, pulPublicKeyLength, subjectDn, asyAlg, 0);
            AppLog.error("----申请证书--->>>", "公钥体结构：" + p10);
            // A null request counts as a reissue failure and is reported and logged in the same
            // way as a key generation failure.
            if (p10 != null)
            {
                // The request, the public key buffer and its length go on to the submit step. With
                // no callback set, nothing is sent.
                if (userCallback != null)
                    manager.requestUserReapply(certType, applicationNo, pin, p10, pucPublicKey, pulPublicKeyLength, keyType, userCallback);
                else if (enterpriseCallback != null)
                    manager.requestEnterpriseReapply(certType, applicationNo, pin, p10, pucPublicKey, pulPublicKeyLength, keyType, enterpriseCallback);
            }
            else
            {
                manager.reApplyCertResult.setResultCode(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getResultCode());
                manager.reApplyCertResult.setResultDesc(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getResultDesc());
                if (userCallback != null)
                    userCallback.reApplyUserCertCallBack(manager.reApplyCertResult);
                else if (enterpriseCallback != null)
                    enterpriseCallback.reApplyEnterpriseCertCallBack(manager.reApplyCertResult);
                OperationLog.record(manager.appName, manager.containerName, manager.userId, manager.operationType, 2, String.valueOf(ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getResultCode()), ResultCodeConstant.SAR_CERT_REAPPLY_FAILED.getResultDesc());
            }
  }
}
