/*
 * Generates an RSA or SM2 key pair on the key device on a worker thread, then passes the result
 * code and key buffer back to CertApplyImpl on the main thread. The action string picks which of
 * three CertApplyImpl handlers receives them. The matching setter must be called before execute,
 * because dispatchResult reads the callbacks those setters store.
 */
package com.renlelio.mkey.sof.cert.apply;

import android.os.AsyncTask;

import com.renlelio.mkey.sof.interfaces.ApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.GenEnterpriseCSRCallBack;
import com.renlelio.mkey.sof.interfaces.GenUserCSRCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateCertCallBack;
import com.renlelio.mkey.sof.utils.AppLog;

class KeyPairGenTask extends AsyncTask<Void, Void, Integer> {
    private String action;
    private String keyAlgorithm;
    private String userName;
    private String serialNo;
    private String certType;
    private String extra;
    private ApplyEnterpriseCertCallBack enterpriseCallBack;
    private ApplyUserCertCallBack userCallBack;
    private GenEnterpriseCSRCallBack enterpriseCsrCallBack;
    private GenUserCSRCallBack userCsrCallBack;
    private UpdateCertCallBack updateCallBack;
    /**
     * The buffer and its length go to the device call and then, as the same references, to
     * CertApplyImpl, so the handler reads whatever the device call left in them.
     */
    byte[] keyBuffer = new byte[300];
    Integer keyBufferLength = 300;
    final CertApplyImpl owner;

    public KeyPairGenTask(CertApplyImpl owner, String action, String keyAlgorithm, String userName, String serialNo, String certType, String extra) {
        this.owner = owner;
        this.action = action;
        this.keyAlgorithm = keyAlgorithm;
        this.userName = userName;
        this.serialNo = serialNo;
        this.certType = certType;
        this.extra = extra;
    }

    protected Integer generateKeyPair(Void... params) {
        // -1 is returned when keyAlgorithm is neither "RSA" nor "SM2", including null, because no
        // device call is made.
        int result = -1;
        if ("RSA".equals(this.keyAlgorithm)) {
            // Sets the owner's asyAlg to 1 for RSA or 2 for SM2 as a side effect, on the worker
            // thread, before the key is generated.
            this.owner.asyAlg = 1;
            // Only RSA passes the owner's algkeyLen; the SM2 call takes no length.
            result = this.owner.keyDevice.genRsaKeyPair(this.owner.containerHandle, this.userName, this.owner.algkeyLen, this.keyBuffer, this.keyBufferLength);
        } else if ("SM2".equals(this.keyAlgorithm)) {
            this.owner.asyAlg = 2;
            result = this.owner.keyDevice.genSm2KeyPair(this.owner.containerHandle, this.userName, this.keyBuffer, this.keyBufferLength);
            AppLog.error("---genKeyPair0-->>", "密钥对：" + result);
            AppLog.error("---genKeyPair1-->>", "密钥对：" + this.owner.containerHandle);
            AppLog.error("---genKeyPair2-->>", "密钥对：" + this.userName);
            AppLog.error("---genKeyPair3-->>", "密钥对：" + this.keyBuffer);
            AppLog.error("---genKeyPair4-->>", "密钥对：" + this.keyBufferLength);
        }

        return result;
    }

    public void setApplyCallBacks(ApplyEnterpriseCertCallBack enterpriseCallBack, ApplyUserCertCallBack userCallBack) {
        this.enterpriseCallBack = enterpriseCallBack;
        this.userCallBack = userCallBack;
    }

    public void setCsrCallBacks(GenEnterpriseCSRCallBack enterpriseCallBack, GenUserCSRCallBack userCallBack) {
        this.enterpriseCsrCallBack = enterpriseCallBack;
        this.userCsrCallBack = userCallBack;
    }

    public void setUpdateCallBack(UpdateCertCallBack updateCallBack) {
        this.updateCallBack = updateCallBack;
    }

    /**
     * Runs on the main thread after generation. An action other than the three listed drops the
     * result without calling any handler.
     */
    protected void dispatchResult(Integer result) {
        if ("APPLY_CERT".equals(this.action)) {
            this.owner.onApplyCertResult(result, this.userName, this.serialNo, this.keyBuffer, this.keyBufferLength, this.extra, this.enterpriseCallBack, this.userCallBack);
        } else if ("GEN_CSR".equals(this.action)) {
            // GEN_CSR passes an empty string where APPLY_CERT passes extra, and lists the user CSR
            // callback before the enterprise one.
            this.owner.genKeyPairAndCsr(result, this.certType, this.userName, this.serialNo, "", this.keyBuffer, this.keyBufferLength, this.userCsrCallBack, this.enterpriseCsrCallBack);
        } else if ("UPDATE_CERT".equals(this.action)) {
            this.owner.onUpdateCertResult(result, this.userName, this.serialNo, this.keyBuffer, this.keyBufferLength, this.updateCallBack);
        }

    }

    @Override
    protected Integer doInBackground(Void... params) {
        return this.generateKeyPair(params);
    }

    @Override
    protected void onPostExecute(Integer result) {
        this.dispatchResult(result);
    }
}
