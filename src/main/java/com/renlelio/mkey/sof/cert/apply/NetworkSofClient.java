/*
 * Adds a network check to MKeyManager's initialization. Offline, it falls back to the parent's
 * initialize. Online, it runs the local base step, then a server app verification, then an
 * app-state query; the results flow back to the caller through InitResultCallBack and
 * AppStateResultCallBack. The remaining public methods pass through to MKeyManager unchanged.
 */
package com.renlelio.mkey.sof.cert.apply;

import android.content.Context;
import android.content.Intent;

import com.renlelio.mkey.sof.asymmetric.AsymmetricWithPin;
import com.renlelio.mkey.sof.asymmetric.AsymmetricWithoutPin;
import com.renlelio.mkey.sof.certoper.CertOperWithPin;
import com.renlelio.mkey.sof.certoper.CertOperWithoutPin;
import com.renlelio.mkey.sof.core.service.api.CertApi;
import com.renlelio.mkey.sof.core.factory.impl.ServiceLocator;
import com.renlelio.mkey.sof.entity.ResultVo;
import com.renlelio.mkey.sof.interfaces.InitializeCallBack;
import com.renlelio.mkey.sof.pkcs.PKCS7WithPin;
import com.renlelio.mkey.sof.pkcs.PKCS7WithoutPin;
import com.renlelio.mkey.sof.signature.SignatureWithPin;
import com.renlelio.mkey.sof.signature.SignatureWithoutPin;
import com.renlelio.mkey.sof.symmetric.SymmetricWithPin;
import com.renlelio.mkey.sof.symmetric.SymmetricWithoutPin;
import com.renlelio.mkey.sof.utils.AppLog;
import com.renlelio.mkey.sof.utils.NetworkUtils;
import com.renlelio.mkey.sof.utils.log.LogTimeUploadService;

public class NetworkSofClient extends MKeyManager {
    /**
     * Fetched once per client from ServiceLocator. InitResultCallBack reads this field for the
     * app-state query, so both server calls go through the same CertApi.
     */
    CertApi certService2 = ServiceLocator.getInstance().getCertApi();

    public NetworkSofClient(Context context) {
        super(context);
    }

    @Override
    public void initialize(String mKeyId, String uuid, String name, InitializeCallBack initCallBack) {
        // Without a network, the parent's initialize handles the whole call and no server
        // verification is made.
        if (!NetworkUtils.isNetworkAvailable(this.context)) {
            super.initialize(mKeyId, uuid, name, initCallBack);
        } else {
            // Stores uuid as businessNo and mKeyId as businessUserName before the base step runs.
            this.businessNo = uuid;
            this.businessUserName = mKeyId;
            // initializeBase returns a local state code; it is carried through both callbacks and
            // compared with the server-reported states at the end.
            int state = super.initializeBase(mKeyId, uuid, name, initCallBack);
            AppLog.error("----应用状态检测--->>>", "---->>>" + state);
            // On -2, no server call is made, and this method does not invoke initCallBack itself.
            if (state != -2) {
                // uuid is sent as the first argument to verifyApp and is also kept as appId for
                // the later state query.
                this.certService2.verifyApp(uuid, mKeyId, name, new InitResultCallBack(this, uuid, initCallBack, state));
            }
        }
    }

    /**
     * Returns 0 without doing anything in this class.
     */
    protected int prepareCertContainer(String id, String uuid, String name) {
        return 0;
    }

    /**
     * Only starts LogTimeUploadService with an explicit intent from the client's context; each
     * call issues another startService request.
     */
    final void connectDevice() {
        Intent intent = new Intent(this.context, LogTimeUploadService.class);
        this.context.startService(intent);
    }

    @Override
    protected int onCallback(int code, int state, int flag, String message) {
        return 0;
    }

    /**
     * The overrides from here on call MKeyManager with the same arguments and return its result
     * unchanged.
     */
    @Override
    public AsymmetricWithoutPin getAsymmetricWithoutPin(String id, String uuid, String name) {
        return super.getAsymmetricWithoutPin(id, uuid, name);
    }

    @Override
    public CertOperWithoutPin getCertOperWithoutPin(String id, String uuid, String name, int certCode, boolean putCacheKeyAble) {
        return super.getCertOperWithoutPin(id, uuid, name, certCode, putCacheKeyAble);
    }

    @Override
    public SignatureWithoutPin getSignatureWithoutPin(String id, String uuid, String name, String hashAlg) {
        return super.getSignatureWithoutPin(id, uuid, name, hashAlg);
    }

    @Override
    public AsymmetricWithoutPin getAsymmetricWithoutPinB(String id, String uuid, String name) {
        return super.getAsymmetricWithoutPinB(id, uuid, name);
    }

    @Override
    public CertOperWithoutPin getCertOperWithoutPinB(String id, String uuid, String name, int certCode, boolean putCacheKeyAble) {
        return super.getCertOperWithoutPinB(id, uuid, name, certCode, putCacheKeyAble);
    }

    @Override
    public SignatureWithoutPin getSignatureWithoutPinB(String id, String uuid, String name, String hashAlg) {
        return super.getSignatureWithoutPinB(id, uuid, name, hashAlg);
    }

    @Override
    public ResultVo getLastResult() {
        return super.getLastResult();
    }

    @Override
    public String getSdkVersion() {
        return super.getSdkVersion();
    }

    @Override
    public AsymmetricWithPin getAsymmetricWithPin(String id, String uuid, String name) {
        return super.getAsymmetricWithPin(id, uuid, name);
    }

    @Override
    public CertOperWithPin getCertOperWithPin(String id, String uuid, String name, int certCode, boolean putCacheKeyAble) {
        return super.getCertOperWithPin(id, uuid, name, certCode, putCacheKeyAble);
    }

    @Override
    public SignatureWithPin getSignatureWithPin(String id, String uuid, String name, String hashAlg) {
        return super.getSignatureWithPin(id, uuid, name, hashAlg);
    }

    @Override
    public boolean deleteKey() {
        return super.deleteKey();
    }

    @Override
    public PKCS7WithoutPin getPkcs7WithoutPin(String id, String uuid, String name) {
        return super.getPkcs7WithoutPin(id, uuid, name);
    }

    @Override
    public SymmetricWithoutPin getSymmetricWithoutPin(String id, String uuid, String name, String symAlg) {
        return super.getSymmetricWithoutPin(id, uuid, name, symAlg);
    }

    @Override
    public PKCS7WithoutPin getPkcs7WithoutPinE(String id, String uuid, String name) {
        return super.getPkcs7WithoutPinE(id, uuid, name);
    }

    @Override
    public SymmetricWithoutPin getSymmetricWithoutPinE(String id, String uuid, String name, String symmetricAlg) {
        return super.getSymmetricWithoutPinE(id, uuid, name, symmetricAlg);
    }

    @Override
    public PKCS7WithPin getPkcs7WithPin(String id, String uuid, String name) {
        return super.getPkcs7WithPin(id, uuid, name);
    }

    @Override
    public SymmetricWithPin getSymmetricWithPin(String id, String uuid, String name, String symmetricAlg) {
        return super.getSymmetricWithPin(id, uuid, name, symmetricAlg);
    }

    /**
     * Public finalize that only calls the parent's finalize.
     */
    @Override
    public void finalize() {
        super.finalize();
    }
}
