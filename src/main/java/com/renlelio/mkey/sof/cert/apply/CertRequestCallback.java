/*
 * Handles the reply to the first step of extending a certificate. On failure it fills
 * applyCertResult, notifies the update callback and logs. On success the reply's pubKeyBlobType
 * decides the path. Type 2 first loads the device id and the container's certificate number, then
 * asks the server for subject details; the flow continues in KeyBlobCallback. Any other type
 * builds the certificate request at once, with no subject name, and calls extendCert.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.AlgorithmConstants;
import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.ContainerInfo;
import com.renlelio.mkey.sof.entity.MKeyInfo;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateCertCallBack;
import com.renlelio.mkey.sof.utils.log.OperationLog;

class CertRequestCallback implements NetResultCallBack {
    final CertApplyImpl owner;

    private final String certName;
    private final byte[] pubKeyBlob;
    private final int keyType;
    private final String pin;
    private final UpdateCertCallBack callback;

    CertRequestCallback(CertApplyImpl owner, String certName,
                                byte[] pubKeyBlob, int keyType, String pin,
                                UpdateCertCallBack callback) {
        this.owner = owner;
        this.certName = certName;
        this.pubKeyBlob = pubKeyBlob;
        this.keyType = keyType;
        this.pin = pin;
        this.callback = callback;
    }

    @Override
    public void getFailureResult(NetResultVo netResultVo) {
        // 2.处理结果
        ResultVo resultCode = NetResultConstant.transferSOFResultVo(netResultVo);
        // If the mapping returns null, it falls back to apply-failed, so the result passed on
        // always carries a code and description.
        if (resultCode == null) {
            resultCode = new ResultVo();
            resultCode.setResultCode(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultCode());
            resultCode.setResultDesc(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultDesc());
        }
        owner.applyCertResult.setResultCode(resultCode.getResultCode());
        owner.applyCertResult.setResultDesc(resultCode.getResultDesc());
        // containerName2 and certRequestData are reused here to hold the error code as decimal
        // text and its description. They are exactly what the log call below receives.
        owner.containerName2 = resultCode.getResultCode() + "";
        owner.certRequestData = resultCode.getResultDesc();
        // The caller is notified before the operation log is written.
        callback.updateCertCallBack(owner.applyCertResult);
        // 记录日志
        OperationLog.saveLog(owner.appName,owner.containerName,owner.userId,owner.operationType,2,owner.containerName2,owner.certRequestData);
    }

    @Override
    public void getSuccessResult(NetResultVo netResultVo) {
        // Integer.parseInt throws NumberFormatException if the reply's pubKeyBlobType is null or
        // not a number.
        int pubKeyBlobType = Integer.parseInt(netResultVo.getPubKeyBlobType());
        // pubKeyBlobType为2
        if (pubKeyBlobType == 2) {
            // deviceId and certNo are refreshed on the owner from local storage before
            // requestCertInfo, which is given both values.
            MKeyInfo mKeyInfo = owner.containerStore.getMKeyInfo();
            owner.deviceId = mKeyInfo.getmKeyId();
            ContainerInfo containerInfo = owner.containerStore.getContainerInfo(owner.appName,owner.containerName);
            owner.certNo = containerInfo.getCertNo();
            owner.certRequester.requestCertInfo(owner.appName, owner.deviceId, owner.containerName,
                    owner.certApplyNo, owner.appId,owner.certNo,
                    new KeyBlobCallback(this, certName, pubKeyBlobType, pubKeyBlob, keyType, pin, callback));
        } else {
            // A null subject and a final 0 are passed, and the algorithm is looked up from
            // owner.asyAlgName. The request is stored in owner.publicKeyData before extendCert is
            // called with the same certName, pin, blob and key type.
            owner.publicKeyData = owner.certParser.createCertRequest(owner.containerHandle, certName, Integer.parseInt(netResultVo.getPubKeyBlobType()), pubKeyBlob, keyType, null,AlgorithmConstants.getAsyAlgByAsyAlgName(owner.asyAlgName), 0);
            owner.extendCert(certName, pin, pubKeyBlob, keyType, callback);
        }
    }
}
