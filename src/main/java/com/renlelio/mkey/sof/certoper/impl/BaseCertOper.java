package com.renlelio.mkey.sof.certoper.impl;

import android.content.Context;

import com.renlelio.mkey.sof.core.factory.impl.ServiceLocator;
import com.renlelio.mkey.sof.core.service.api.CertApplyApi;
import com.renlelio.mkey.sof.entity.EncKeyInfo;

/**
 * What the certificate operations share: the certificate service they forward to, and the
 * context, which is also the callback that gets each operation's result.
 */
public class BaseCertOper {
    protected CertApplyApi certOperator;
    protected Object callBack;
    protected Context context;

    public BaseCertOper initBaseContext(Context context) {
        this.context = context;
        this.callBack = context;
        certOperator = ServiceLocator.getInstance(context).getCertApplyApi();
        certOperator.init(context);
        return this;
    }

    /** How the key manager hands the operation its context. */
    public BaseCertOper attachContext(Context context) {
        return initBaseContext(context);
    }

    public boolean saveCert(String signCert, String encCert, EncKeyInfo encKeyInfo, String applicationNo) {
        return certOperator.saveCert(signCert, encCert, encKeyInfo, applicationNo);
    }

    public String exportUserCert() {
        return certOperator.exportUserCert();
    }

    public String getCertInfo(int type) {
        return certOperator.getCertInfo(type);
    }

    @Override
    public void finalize() {
    }
}
