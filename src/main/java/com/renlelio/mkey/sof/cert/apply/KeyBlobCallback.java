/*
 * Second step of the type-2 extension started by CertRequestCallback. On failure it maps the reply
 * into the shared applyCertResult, notifies the update callback and logs. On success it builds a
 * subject name from the user or enterprise in the reply, creates the certificate request with that
 * name and calls extendCert.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.AlgorithmConstants;
import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.Enterprise;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.entity.User;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateCertCallBack;
import com.renlelio.mkey.sof.utils.ParamUtil;
import com.renlelio.mkey.sof.utils.log.OperationLog;

class KeyBlobCallback implements NetResultCallBack {
    final CertRequestCallback owner;

    private final int pubKeyBlobType;
    private final String certName;
    private final byte[] pubKeyBlob;
    private final int keyType;
    private final String pin;
    private final UpdateCertCallBack callback;

    KeyBlobCallback(CertRequestCallback owner, String certName,
                            int pubKeyBlobType, byte[] pubKeyBlob, int keyType,
                            String pin, UpdateCertCallBack callback) {
        this.owner = owner;
        this.certName = certName;
        this.pubKeyBlobType = pubKeyBlobType;
        this.pubKeyBlob = pubKeyBlob;
        this.keyType = keyType;
        this.pin = pin;
        this.callback = callback;
    }

    @Override
    public void getFailureResult(NetResultVo netResultVo) {
        //2.处理结果
        ResultVo resultCode = NetResultConstant.transferSOFResultVo(netResultVo);
        // If the mapping returns null, it falls back to apply-failed, so applyCertResult always
        // gets a code and description.
        if (resultCode == null) {
            resultCode = new ResultVo();
            resultCode.setResultCode(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultCode());
            resultCode.setResultDesc(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultDesc());
        }
        owner.owner.applyCertResult.setResultCode(resultCode.getResultCode());
        owner.owner.applyCertResult.setResultDesc(resultCode.getResultDesc());
        // The caller is notified first. The log then records the code as decimal text, unlike the
        // hexadecimal text used in the PIN and status logs.
        callback.updateCertCallBack(owner.owner.applyCertResult);
        // 记录日志
        OperationLog.saveLog(owner.owner.appName,owner.owner.containerName,owner.owner.userId,owner.owner.operationType,2,owner.owner.applyCertResult.getResultCode() + "",owner.owner.applyCertResult.getResultDesc());
    }

    @Override
    public void getSuccessResult(NetResultVo netResultVo) {
        String clientName;
        // The user is used when present. Otherwise the enterprise object from the reply is used.
        if(netResultVo.getUser() != null){
            // The object returned by ParamUtil.encryptFields is cast back to User (and to
            // Enterprise below). It must therefore be an instance of the same class, or a
            // ClassCastException follows.
            User user = (User) ParamUtil.encryptFields(netResultVo.getUser());
            // buildSubjectDn always receives exactly one of user or enterprise, with the other set
            // to null.
            clientName = owner.owner.buildSubjectDn(user, null);
        }else{
            Enterprise enterprise = (Enterprise) ParamUtil.encryptFields(netResultVo.getEnterprise());
            clientName = owner.owner.buildSubjectDn(null, enterprise);
        }
        // Unlike CertRequestCallback's non-type-2 path, this request carries the built subject
        // name. The remaining arguments are the same.
        owner.owner.publicKeyData = owner.owner.certParser.createCertRequest(owner.owner.containerHandle,
                certName, pubKeyBlobType, pubKeyBlob, keyType,clientName,AlgorithmConstants.getAsyAlgByAsyAlgName(owner.owner.asyAlgName),0);
        owner.owner.extendCert(certName, pin, pubKeyBlob, keyType, callback);
    }
}
