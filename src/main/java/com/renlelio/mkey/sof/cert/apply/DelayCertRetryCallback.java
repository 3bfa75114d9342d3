/*
 * Decides what follows a delay-certificate save attempt. A SAR_CERT_NOT_EXIST result makes the
 * owner run delayCert3 with the same delay type, certificate name and callback. Any other result
 * is passed straight to the caller.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.ParamConstant;
import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.DelayCertCallBack;
import com.renlelio.mkey.sof.utils.AppLog;

class DelayCertRetryCallback implements ApplyUserCertCallBack
{
    final CertApplyImpl owner;
    private final int delayType;
    private final String certName;
    private final DelayCertCallBack callback;
    
    DelayCertRetryCallback(final CertApplyImpl owner, final int delayType, final String certName, final DelayCertCallBack callback) {
        this.owner = owner;
        this.delayType = delayType;
        this.certName = certName;
        this.callback = callback;
    }
    
    @Override
    public void applyUserCertCallBack(final ApplyCertResultVo applyCertResultVo) {
        if (applyCertResultVo.getResultCode() == ResultCodeConstant.SAR_CERT_NOT_EXIST.getResultCode()) {
            // On this path the callback is handed to delayCert3 instead of being called here.
            this.owner.delayCert3(this.delayType, this.certName, this.callback);
        }
        else {
            if (applyCertResultVo.getResultCode() == ResultCodeConstant.SAR_OK.getResultCode()) {
                // For a success, the SUCESS save flag is queried and logged before the result is
                // forwarded.
                AppLog.error("---保存标识---->>", "结果".concat(String.valueOf(this.owner.containerStore.getSaveFlag(this.owner.appName, this.owner.containerName, ParamConstant.SUCESS))));
            }
            this.callback.delayCertCallBack(applyCertResultVo);
        }
    }
}
