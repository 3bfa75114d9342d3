package com.renlelio.mkey.sof.mkey;

import android.content.Context;

import com.renlelio.mkey.sof.asymmetric.AsymmetricWithoutPin;
import com.renlelio.mkey.sof.core.factory.impl.ServiceLocator;
import com.renlelio.mkey.sof.core.service.api.KeyCacheService;
import com.renlelio.mkey.sof.entity.UserCert;
import com.renlelio.mkey.sof.certoper.CertOperWithoutPin;
import com.renlelio.mkey.sof.interfaces.InitializeCallBack;
import com.renlelio.mkey.sof.pkcs.PKCS7WithoutPin;
import com.renlelio.mkey.sof.signature.SignatureWithoutPin;
import com.renlelio.mkey.sof.symmetric.SymmetricWithoutPin;

import java.util.List;

/**
 * The mobile key for callers that let the SDK ask for the PIN on its own screen (and cache it).
 * The context given by setContext gets the results; initialize reports to it where it is an
 * InitializeCallBack.
 */
public class MKeyWithoutPin {
    private KeyCacheService service;
    private Context context;

    /** The key manager is made with the first context given. */
    public MKeyWithoutPin setContext(Context context) {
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

    public String getVersion() {
        return service.getSdkVersion();
    }

    public CertOperWithoutPin getCertOperInstance(String certApplyNo, String userCN, String algorithm, int keyLen,
                                                  boolean genCsr) {
        return service.getCertOperWithoutPin(certApplyNo, userCN, algorithm, keyLen, genCsr);
    }

    public SignatureWithoutPin getSignatureInstance(String certApplyNo, String userCN, String algorithm,
                                                    String signAlg) {
        return service.getSignatureWithoutPin(certApplyNo, userCN, algorithm, signAlg);
    }

    public SymmetricWithoutPin getSymmetricInstance(String certApplyNo, String userCN, String algorithm,
                                                    String symAlg) {
        return service.getSymmetricWithoutPin(certApplyNo, userCN, algorithm, symAlg);
    }

    public AsymmetricWithoutPin getAsymmetricInstance(String certApplyNo, String userCN, String algorithm) {
        return service.getAsymmetricWithoutPin(certApplyNo, userCN, algorithm);
    }

    public PKCS7WithoutPin getPKCS7Instance(String certApplyNo, String userCN, String algorithm) {
        return service.getPkcs7WithoutPin(certApplyNo, userCN, algorithm);
    }

    /** The certificates of this app's containers. */
    public UserCert getUserList() {
        return ServiceLocator.getInstance().getCertApplyApi().getUserCert();
    }

    /** The certificates of every app on the device. */
    public List<UserCert> getAllUserList() {
        return ServiceLocator.getInstance().getCertApplyApi().listUserCerts();
    }
}
