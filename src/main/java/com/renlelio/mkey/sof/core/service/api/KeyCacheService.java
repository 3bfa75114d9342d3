package com.renlelio.mkey.sof.core.service.api;

import com.renlelio.mkey.sof.cert.apply.MKeyService;
import com.renlelio.mkey.sof.certoper.CertOperWithoutPin;
import com.renlelio.mkey.sof.interfaces.InitializeCallBack;

/** The key manager under the names the SDK's test uses. */
public interface KeyCacheService extends MKeyService {
    default void queryStatus(String businessUserName, String businessNo, String appToken, InitializeCallBack callBack) {
        initialize(businessUserName, businessNo, appToken, callBack);
    }

    default CertOperWithoutPin getCertOper(String certApplyNo, String userCN, String algorithm, int keyLen, boolean genCsr) {
        return getCertOperWithoutPin(certApplyNo, userCN, algorithm, keyLen, genCsr);
    }
}
