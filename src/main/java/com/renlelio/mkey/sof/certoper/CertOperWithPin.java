package com.renlelio.mkey.sof.certoper;

import android.content.Context;

import com.renlelio.mkey.sof.entity.Enterprise;
import com.renlelio.mkey.sof.entity.User;

/**
 * Certificate operations that take the PIN (secureAccount) from the caller. Results go to the
 * context given by setContext, which implements the operation's callback.
 */
public interface CertOperWithPin {
    CertOperWithPin setContext(Context context);

    void genUserCSR(User user, String secureAccount);

    void genEnterpriseCSR(Enterprise enterprise, String secureAccount);

    void applyUserCert(User user, String secureAccount, int billType, String businessId);

    void applyEnterpriseCert(Enterprise enterprise, String secureAccount, int billType, String businessId);

    void reApplyUserCert(User user, String secureAccount, String oldCertEffectiveTime, String businessId);

    void reApplyEnterpriseCert(Enterprise enterprise, String secureAccount, String oldCertEffectiveTime, String businessId);

    void updateCert(String secureAccount, int billType, String businessId);

    void updateUserInfo(User user, String secureAccount, String businessId);

    void updateEntInfo(Enterprise enterprise, String secureAccount, String businessId);
}
