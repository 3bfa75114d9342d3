/*
 * Exposes certificate operations that take a secure account and a business ID, each handing its
 * arguments to the inherited certOperator together with the inherited callBack cast to the
 * callback interface for that operation. Results come back through that callBack rather than as
 * return values, and each cast throws ClassCastException if the registered callBack does not
 * implement the matching interface. initBaseContext, setContext and initContext all end in
 * BaseCertOper.initBaseContext and return this instance for chaining.
 */
package com.renlelio.mkey.sof.certoper.impl;

import android.content.Context;

import com.renlelio.mkey.sof.certoper.CertOperWithPin;
import com.renlelio.mkey.sof.entity.Enterprise;
import com.renlelio.mkey.sof.entity.User;
import com.renlelio.mkey.sof.interfaces.ApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.GenEnterpriseCSRCallBack;
import com.renlelio.mkey.sof.interfaces.GenUserCSRCallBack;
import com.renlelio.mkey.sof.interfaces.ReApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ReApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateCertCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateEntInfoCallBack;
import com.renlelio.mkey.sof.interfaces.UpdateUserInfoCallBack;

public class PinCertOperImpl extends BaseCertOper implements CertOperWithPin {

    @Override
    public BaseCertOper initBaseContext(Context context) {
        return initContext(context);
    }

    @Override
    public void applyEnterpriseCert(Enterprise enterprise, String secureAccount, int billType, String businessId) {
        certOperator.applyEnterpriseCert(enterprise, secureAccount, billType, businessId, (ApplyEnterpriseCertCallBack) callBack);
    }

    @Override
    public void applyUserCert(User user, String secureAccount, int billType, String businessId) {
        certOperator.applyUserCert(user, secureAccount, billType, businessId, (ApplyUserCertCallBack) callBack);
    }

    /**
     * Calls the superclass version explicitly, because calling initBaseContext here would dispatch
     * back to the override above and recurse until the stack overflows. It returns this typed as
     * PinCertOperImpl, so an operation can be chained right after.
     */
    public PinCertOperImpl initContext(Context context) {
        super.initBaseContext(context);
        return this;
    }

    @Override
    public void finalize() {
        super.finalize();
    }

    @Override
    public void genEnterpriseCSR(Enterprise enterprise, String businessId) {
        certOperator.genEnterpriseCSR(enterprise, businessId, (GenEnterpriseCSRCallBack) callBack);
    }

    @Override
    public void genUserCSR(User user, String businessId) {
        certOperator.genUserCSR(user, businessId, (GenUserCSRCallBack) callBack);
    }

    @Override
    public void reApplyEnterpriseCert(Enterprise enterprise, String secureAccount, String oldCertEffectiveTime, String businessId) {
        certOperator.reApplyEnterpriseCert(enterprise, secureAccount, oldCertEffectiveTime, businessId, (ReApplyEnterpriseCertCallBack) callBack);
    }

    @Override
    public void reApplyUserCert(User user, String secureAccount, String oldCertEffectiveTime, String businessId) {
        certOperator.reApplyUserCert(user, secureAccount, oldCertEffectiveTime, businessId, (ReApplyUserCertCallBack) callBack);
    }

    @Override
    public CertOperWithPin setContext(Context context) {
        return initContext(context);
    }

    @Override
    public void updateCert(String secureAccount, int billType, String businessId) {
        // The certOperator call takes billType before secureAccount, the reverse of this method's
        // parameter order, so keep the two in their places when editing either signature.
        certOperator.updateCert(billType, secureAccount, businessId, (UpdateCertCallBack) callBack);
    }

    @Override
    public void updateEntInfo(Enterprise enterprise, String secureAccount, String businessId) {
        certOperator.updateEntInfo(enterprise, secureAccount, businessId, (UpdateEntInfoCallBack) callBack);
    }

    @Override
    public void updateUserInfo(User user, String secureAccount, String businessId) {
        certOperator.updateUserInfo(user, secureAccount, businessId, (UpdateUserInfoCallBack) callBack);
    }
}
