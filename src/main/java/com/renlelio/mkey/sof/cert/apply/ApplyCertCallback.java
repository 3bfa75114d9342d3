/*
 * Handles the server's reply when a threshold key is requested. On failure it maps the reply to a
 * result code and reports it. On success it decodes the server share p1 and stores thresholdNo on
 * the container. It then has the key device generate the threshold key pair. After that it either
 * sends the certificate application (enterprise or user flow) or keeps the public key and reports
 * OK (update flow). Every outcome is written into the owner's shared applyCertResult, so the
 * caller receives the same object the owner holds.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateCertCallBack;
import com.renlelio.mkey.sof.utils.AppLog;
import com.renlelio.mkey.sof.utils.Base64Util;

import java.util.Arrays;

/**
 * The three caller callbacks are always checked in the same order: enterprise, then user, then
 * update. Only the first non-null one is notified, so a later callback is ignored whenever an
 * earlier one is set.
 */
class ApplyCertCallback implements NetResultCallBack {
    final CertApplyImpl owner;

    private final ApplyEnterpriseCertCallBack enterpriseCallback;
    private final ApplyUserCertCallBack userCallback;
    private final UpdateCertCallBack updateCallback;
    private final String thresholdNo;
    private final String pin;
    private final String sealedInfo;
    private final String requestId;

    ApplyCertCallback(CertApplyImpl owner,
                              ApplyEnterpriseCertCallBack enterpriseCallback,
                              ApplyUserCertCallBack userCallback, UpdateCertCallBack updateCallback,
                              String thresholdNo, String pin, String sealedInfo,
                              String requestId) {
        this.owner = owner;
        this.enterpriseCallback = enterpriseCallback;
        this.userCallback = userCallback;
        this.updateCallback = updateCallback;
        this.thresholdNo = thresholdNo;
        this.pin = pin;
        this.sealedInfo = sealedInfo;
        this.requestId = requestId;
    }

    @Override
    public void getFailureResult(NetResultVo netResultVo) {
        // transferSOFResultVo can return null. In that case the generic apply-failed code and
        // description are used, so the caller gets a filled result either way.
        ResultVo resultCode = NetResultConstant.transferSOFResultVo(netResultVo);
        if (resultCode != null) {
            owner.applyCertResult.setResultCode(resultCode.getResultCode());
            owner.applyCertResult.setResultDesc(resultCode.getResultDesc());
        } else {
            owner.applyCertResult
                    .setResultCode(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultCode());
            owner.applyCertResult
                    .setResultDesc(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultDesc());
        }
        // If all three callbacks are null, the failure is only recorded on applyCertResult and no
        // one is notified.
        if (enterpriseCallback != null) {
            enterpriseCallback.applyEnterpriseCertCallBack(owner.applyCertResult);
        } else if (userCallback != null) {
            userCallback.applyUserCertCallBack(owner.applyCertResult);
        } else if (updateCallback != null) {
            updateCallback.updateCertCallBack(owner.applyCertResult);
        }
    }

    @Override
    public void getSuccessResult(NetResultVo netResultVo) {
        // 2.生成SM2密钥对
        byte[] puk;
        byte[] p1 = null;
        String publicKeyStr = null;
        int uiPublicDataLen = 0;
        AppLog.error("---申请证书--->>>", "---SM2门限--部分公钥p1-->>" + netResultVo.getP1());
        try {
            // If the Base64 decoding throws, apply-failed is reported and the method returns
            // before the container record or key device is touched.
            p1 = Base64Util.decodeBase64(netResultVo.getP1());
        } catch (Exception e) {
            owner.applyCertResult
                    .setResultCode(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultCode());
            owner.applyCertResult
                    .setResultDesc(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultDesc());
            if (enterpriseCallback != null) {
                enterpriseCallback.applyEnterpriseCertCallBack(owner.applyCertResult);
                return;
            } else if (userCallback != null) {
                userCallback.applyUserCertCallBack(owner.applyCertResult);
                return;
            } else if (updateCallback != null) {
                updateCallback.updateCertCallBack(owner.applyCertResult);
                return;
            }
        }
        AppLog.error("---门限算法申请证书-->>>", "---门限算法唯一标识thresholdNo--->>>");
        // The two -1 arguments are passed together with thresholdNo. This write happens before key
        // generation, so it stays in the store even if generation then fails.
        owner.containerStore.updateContainerInfo(owner.appName, owner.containerName, -1L, -1, thresholdNo);
        // puk is a 300-byte output buffer, but only uiPublicDataLen (237) bytes are asked for from
        // the device. The same 237 is passed to the Base64 encoding below.
        puk = new byte[300];
        uiPublicDataLen = 237;
        AppLog.error("---申请证书--->>>", "---SM2门限--生成秘钥对--pin-->>******");
        AppLog.error("---申请证书--->>>", "---SM2门限--生成秘钥对--p1-->>" + Arrays.toString(p1));
        AppLog.error("---申请证书--->>>", "---SM2门限--生成秘钥对--p1Len-->>" + p1.length);
        AppLog.error("---申请证书--->>>", "---SM2门限--容器句柄-->>" + owner.containerHandle);
        // The PIN and the server share p1 are combined inside the container opened by
        // containerHandle. A return of 0 means success, and any other value is reported as
        // apply-failed.
        int ret = owner.keyDevice.generateThresholdKeyPair(owner.containerHandle, pin,
                p1, p1.length, puk, uiPublicDataLen);
        AppLog.error("---申请证书--->>>", "---SM2门限--生成秘钥对结果-->>" + ret);
        if (ret == 0) {
            publicKeyStr = Base64Util.encodeBase64(puk, uiPublicDataLen);
            AppLog.error("---申请证书--->>>", "---SM2门限--公钥-->>" + publicKeyStr);
            if (enterpriseCallback != null || userCallback != null) {
                // 3.企业用户申请证书
                AppLog.error("---申请证书--->>>", "---SM2门限--申请证书--pin-->>******");
                // Enterprise and user flows go on to send the application with the new public key.
                // Their final result reaches the caller through sendApplyRequest, not from this
                // method.
                owner.sendApplyRequest(owner.enterprise, owner.user, pin, sealedInfo,
                        publicKeyStr, owner.containerName, owner.asyAlg, owner.certMode, owner.deviceId,
                        owner.appName, owner.certApplyNo, owner.appId,
                        owner.certType, requestId, enterpriseCallback,
                        userCallback);
            } else if (updateCallback != null) {
                // 容器更新
                owner.applyCertResult.setResultCode(ResultCodeConstant.SAR_OK
                        .getResultCode());
                owner.applyCertResult.setResultDesc(ResultCodeConstant.SAR_OK
                        .getResultDesc());
                // The update flow sends nothing here. It leaves the key in owner.publicKeyData,
                // which UpdateCertKeyCallback reads back when asyName is "THRESHOLD".
                owner.publicKeyData = publicKeyStr;
                updateCallback.updateCertCallBack(owner.applyCertResult);
            }
        } else {
            // A non-zero device return code is not passed on. The caller sees only the generic
            // apply-failed code.
            owner.applyCertResult.setResultCode(ResultCodeConstant.SAR_CERT_APPLY_FAILED
                    .getResultCode());
            owner.applyCertResult.setResultDesc(ResultCodeConstant.SAR_CERT_APPLY_FAILED
                    .getResultDesc());
            if (enterpriseCallback != null) {
                enterpriseCallback.applyEnterpriseCertCallBack(owner.applyCertResult);
            } else if (userCallback != null) {
                userCallback.applyUserCertCallBack(owner.applyCertResult);
            } else if (updateCallback != null) {
                updateCallback.updateCertCallBack(owner.applyCertResult);
            }
        }
    }
}
