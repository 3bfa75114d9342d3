/*
 * Handles the server reply that precedes CSR generation. On success it sets the device state to 1
 * in the container store and then calls the owner's generateCsr with the arguments captured here.
 * On failure it translates the result into the owner's shared genCsrResult, passes it to the user
 * or enterprise callback, and logs the operation.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.AppInfo;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.GenEnterpriseCSRCallBack;
import com.renlelio.mkey.sof.interfaces.GenUserCSRCallBack;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;
import com.renlelio.mkey.sof.utils.log.OperationLog;

class GenCsrNetCallback implements NetResultCallBack
{
    final CertApplyImpl owner;
    private final AppInfo appInfo;
    private final String appName;
    private final String subject;
    private final GenUserCSRCallBack userCallback;
    private final GenEnterpriseCSRCallBack enterpriseCallback;
    
    GenCsrNetCallback(final CertApplyImpl owner, final AppInfo appInfo, final String appName, final String subject, final GenUserCSRCallBack userCallback, final GenEnterpriseCSRCallBack enterpriseCallback) {
        this.owner = owner;
        this.appInfo = appInfo;
        this.appName = appName;
        this.subject = subject;
        this.userCallback = userCallback;
        this.enterpriseCallback = enterpriseCallback;
    }
    
    @Override
    public void getFailureResult(final NetResultVo netResultVo) {
        ResultVo resultVo = NetResultConstant.transferSOFResultVo(netResultVo);
        // Unlike the certificate-apply callbacks, a null translation here falls back to
        // SAR_UNKNOWN_ERR.
        if (resultVo == null) {
            resultVo = new ResultVo();
            resultVo.setResultCode(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultCode());
            resultVo.setResultDesc(ResultCodeConstant.SAR_UNKNOWN_ERR.getResultDesc());
        }
        // genCsrResult belongs to the owner, so the callback receives that shared object rather
        // than one made here.
        this.owner.genCsrResult.setResultCode(resultVo.getResultCode());
        this.owner.genCsrResult.setResultDesc(resultVo.getResultDesc());
        // The user callback takes precedence; the enterprise callback is called only when no user
        // callback was given.
        if (this.userCallback != null) {
            this.userCallback.genUserCSRCallBack(this.owner.genCsrResult);
        }
        else {
            this.enterpriseCallback.genEnterpriseCSRCallBack(this.owner.genCsrResult);
        }
        OperationLog.log(this.owner.appName, this.owner.containerName, this.owner.userId, this.owner.operationType, 2, new StringBuilder(String.valueOf(resultVo.getResultCode())).toString(), resultVo.getResultDesc());
    }
    
    @Override
    public void getSuccessResult(final NetResultVo netResultVo) {
        // The state is written before generateCsr runs, so that call sees the updated device
        // state.
        this.owner.containerStore.setState(this.owner.deviceId, 1);
        this.owner.generateCsr(this.appInfo, this.appName, this.subject, this.userCallback, this.enterpriseCallback);
    }
}
