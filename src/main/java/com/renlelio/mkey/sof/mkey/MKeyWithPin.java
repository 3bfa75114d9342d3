package com.renlelio.mkey.sof.mkey;

import android.content.Context;

import com.renlelio.mkey.sof.core.factory.impl.ServiceLocator;
import com.renlelio.mkey.sof.core.service.api.KeyCacheService;
import com.renlelio.mkey.sof.certoper.CertOperWithPin;
import com.renlelio.mkey.sof.interfaces.InitializeCallBack;

/**
 * The mobile key for callers that hand in the PIN themselves. The context given by setContext
 * gets the results; initialize reports to it where it is an InitializeCallBack.
 */
public class MKeyWithPin {
    private KeyCacheService service;
    private Context context;

    /** The key manager is made with the first context given. */
    public MKeyWithPin setContext(Context context) {
        this.context = context;
        if (service == null) {
            service = ServiceLocator.getInstance(context).getKeyCacheService();
        }
        service.setContext(context);
        return this;
    }

    public void initialize(String businessUserName, String businessNo, String appToken) {
        service.initialize(businessUserName, businessNo, appToken,
                context instanceof InitializeCallBack ? (InitializeCallBack) context : resultVo -> { });
    }

    public CertOperWithPin getCertOperInstance(String certApplyNo, String userCN, String algorithm, int keyLen,
                                               boolean genCsr) {
        return service.getCertOperWithPin(certApplyNo, userCN, algorithm, keyLen, genCsr);
    }

    public boolean deleteKey() {
        return service.deleteKey();
    }

    public boolean modifyPIN(String oldPin, String newPin) {
        return service.changePin(oldPin, newPin);
    }
}
