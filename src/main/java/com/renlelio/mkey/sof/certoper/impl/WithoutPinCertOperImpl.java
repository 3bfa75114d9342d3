/*
 * Implements the no-PIN certificate operations on top of the non-Alt methods of the inherited
 * certOperator. Apply and update calls pass a billType, while reapply calls pass a secure account
 * and the old certificate's effective time but no business ID. Each method appends the inherited
 * callBack cast to the operation's callback interface, so results come only through that callBack
 * and a mismatched callBack fails with ClassCastException. initBaseContext, setContext and
 * initContext all end in BaseCertOper.initBaseContext and return this instance.
 */
package com.renlelio.mkey.sof.certoper.impl;

import android.content.Context;

import com.renlelio.mkey.sof.certoper.CertOperWithoutPin;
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

public class WithoutPinCertOperImpl extends BaseCertOper implements CertOperWithoutPin {

    @Override
    public BaseCertOper initBaseContext(Context context) {
        return initContext(context);
    }

    @Override
    public void applyEnterpriseCert(Enterprise enterprise, int billType, String businessId) {
        certOperator.applyEnterpriseCert(enterprise, billType, businessId, (ApplyEnterpriseCertCallBack) callBack);
    }

    @Override
    public void applyUserCert(User user, int billType, String businessId) {
        // Uses the same certOperator.applyUserCert name as the PIN implementation, but this
        // overload has no secure account argument.
        certOperator.applyUserCert(user, billType, businessId, (ApplyUserCertCallBack) callBack);
    }

    public WithoutPinCertOperImpl initContext(Context context) {
        super.initBaseContext(context);
        return this;
    }

    @Override
    public void finalize() {
        super.finalize();
    }

    @Override
    public void genEnterpriseCSR(Enterprise enterprise) {
        certOperator.genEnterpriseCSR(enterprise, (GenEnterpriseCSRCallBack) callBack);
    }

    @Override
    public void genUserCSR(User user) {
        certOperator.genUserCSR(user, (GenUserCSRCallBack) callBack);
    }

    @Override
    public void reApplyEnterpriseCert(Enterprise enterprise, String secureAccount, String oldCertEffectiveTime) {
        // Although this is the no-PIN path, a secure account is still required here, and no
        // business ID is passed.
        certOperator.reApplyEnterpriseCert(enterprise, secureAccount, oldCertEffectiveTime, (ReApplyEnterpriseCertCallBack) callBack);
    }

    @Override
    public void reApplyUserCert(User user, String secureAccount, String oldCertEffectiveTime) {
        certOperator.reApplyUserCert(user, secureAccount, oldCertEffectiveTime, (ReApplyUserCertCallBack) callBack);
    }

    @Override
    public CertOperWithoutPin setContext(Context context) {
        return initContext(context);
    }

    @Override
    public void updateCert(int billType, String businessId) {
        certOperator.updateCert(billType, businessId, (UpdateCertCallBack) callBack);
    }

    @Override
    public void updateEntInfo(Enterprise enterprise, String businessId) {
        certOperator.updateEntInfo(enterprise, businessId, (UpdateEntInfoCallBack) callBack);
    }

    @Override
    public void updateUserInfo(User user, String businessId) {
        certOperator.updateUserInfo(user, businessId, (UpdateUserInfoCallBack) callBack);
    }

}
