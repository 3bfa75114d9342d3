/*
 * Handles the server reply that carries the encryption key envelope. A success stores the SM4
 * digital envelope in the given EncKeyInfo and then imports the signing and encryption certificate
 * chain with it, and CertSaveResultCallback completes the reply. A failure reports
 * SAR_CERT_APPLY_FAILED without reading the server's result.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.constant.ResultCodeConstant;
import com.renlelio.mkey.sof.entity.ApplyCertResultVo;
import com.renlelio.mkey.sof.entity.EncKeyInfo;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;
import com.renlelio.mkey.sof.utils.AppLog;

class EncKeyNetCallback implements NetResultCallBack
{
    final CertApplyImpl owner;
    /**
     * The caller's key info object; the success path sets its key field before the import, so the
     * import sees the envelope.
     */
    private final EncKeyInfo encKeyInfo;
    private final String appId;
    private final String userName;
    private final String signCert;
    private final String encCert;
    private final ApplyUserCertCallBack callback;
    
    EncKeyNetCallback(final CertApplyImpl owner, final EncKeyInfo encKeyInfo, final String appId, final String userName, final String signCert, final String encCert, final ApplyUserCertCallBack callback) {
        this.owner = owner;
        this.encKeyInfo = encKeyInfo;
        this.appId = appId;
        this.userName = userName;
        this.signCert = signCert;
        this.encCert = encCert;
        this.callback = callback;
    }
    
    @Override
    public void getFailureResult(final NetResultVo netResultVo) {
        // A fresh result object is used, so the server's code and description are not carried
        // over.
        final ApplyCertResultVo applyCertResultVo = new ApplyCertResultVo();
        applyCertResultVo.setResultCode(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultCode());
        applyCertResultVo.setResultDesc(ResultCodeConstant.SAR_CERT_APPLY_FAILED.getResultDesc());
        this.callback.applyUserCertCallBack(applyCertResultVo);
    }
    
    @Override
    public void getSuccessResult(final NetResultVo netResultVo) {
        final String sm4DigitalEnvelope = netResultVo.getSm4DigitalEnvelope();
        this.encKeyInfo.setEncKey(sm4DigitalEnvelope);
        AppLog.error("------->>", "内不保存：开始");
        // The encryption certificate is passed before the signing certificate to
        // CertSaveResultCallback, matching its constructor order.
        this.owner.importEncCertChain(this.appId, this.userName, this.signCert, this.encCert, this.encKeyInfo, new CertSaveResultCallback(this, this.encCert, this.signCert, this.callback));
    }
}
