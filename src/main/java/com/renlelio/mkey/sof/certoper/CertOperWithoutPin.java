package com.renlelio.mkey.sof.certoper;

import android.content.Context;

import com.renlelio.mkey.sof.entity.EncKeyInfo;
import com.renlelio.mkey.sof.entity.Enterprise;
import com.renlelio.mkey.sof.entity.User;

/**
 * Certificate operations that ask for the PIN on the SDK's own screen where one is needed.
 * Results go to the context given by setContext, which implements the operation's callback.
 */
public interface CertOperWithoutPin {
    CertOperWithoutPin setContext(Context context);

    void genUserCSR(User user);

    void genEnterpriseCSR(Enterprise enterprise);

    void applyUserCert(User user, int billType, String businessId);

    void applyEnterpriseCert(Enterprise enterprise, int billType, String businessId);

    void reApplyUserCert(User user, String secureAccount, String oldCertEffectiveTime);

    void reApplyEnterpriseCert(Enterprise enterprise, String secureAccount, String oldCertEffectiveTime);

    void updateCert(int billType, String businessId);

    void updateUserInfo(User user, String businessId);

    void updateEntInfo(Enterprise enterprise, String businessId);

    boolean saveCert(String signCert, String encCert, EncKeyInfo encKeyInfo, String applicationNo);

    String exportUserCert();

    String getCertInfo(int type);
}
