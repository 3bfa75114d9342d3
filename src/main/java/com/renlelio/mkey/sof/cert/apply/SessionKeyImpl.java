/*
 * Extends SessionKeyBase by wrapping the caller's callback before the asynchronous export and
 * import calls. exportSessionKey passes an ExportSessionKeyWrapper and importSessionKey an
 * ImportSessionKeyCallback; each holds this object and forwards results unchanged. Encrypt,
 * decrypt, PIN import and finalize call the base versions directly, and the constructor also
 * obtains a CertApi from the ServiceLocator instance.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.core.factory.ServiceProvider;
import com.renlelio.mkey.sof.core.factory.impl.ServiceLocator;
import com.renlelio.mkey.sof.core.service.api.CertApi;
import com.renlelio.mkey.sof.interfaces.ExportSessionKeyCallBack;

/**
 * 会话密钥导入及加解密，回调结果经包装后转发
 */
public class SessionKeyImpl extends SessionKeyBase {


    private CertApi keyService;

    /**
     * Runs after the base constructor, which has already fetched the PIN manager, cipher device
     * and app info store.
     */
    public SessionKeyImpl() {
        ServiceProvider serviceLoader = ServiceLocator.getInstance();
        keyService = serviceLoader.getCertApi();
    }

    @Override
    public String decryptData(String encryptData) {
        return super.decryptData(encryptData);
    }



    @Override
    public void exportSessionKey(String sessionKey, ExportSessionKeyCallBack callBack) {
        super.exportSessionKey(sessionKey, new ExportSessionKeyWrapper(this, callBack));

    }


    @Override
    public boolean importSessionKeyWithPin(String sessionKey, String userPin) {
        return super.importSessionKeyWithPin(sessionKey, userPin);
    }

    /**
     * <p>
     * 对原文使用会话秘钥 进行加密
     * </p>
     */
    @Override
    public String encryptData(String inputData) {
        return super.encryptData(inputData);
    }


    @Override
    public void importSessionKey(String sessionKey, ExportSessionKeyCallBack callBack) {

        super.importSessionKey(sessionKey, new ImportSessionKeyCallback(this, callBack));
    }


    @Override
    public void finalize() {
        super.finalize();
    }

}
