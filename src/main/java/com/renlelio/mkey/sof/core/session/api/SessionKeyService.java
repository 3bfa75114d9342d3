package com.renlelio.mkey.sof.core.session.api;

import com.renlelio.mkey.sof.interfaces.ExportSessionKeyCallBack;

/** Encrypts and decrypts with a session key, and exports and imports it wrapped. */
public interface SessionKeyService {
    String decryptData(String encryptData);

    void setSessionTimeout(Long sessionTimeout);

    void exportSessionKey(String sessionKey, ExportSessionKeyCallBack callBack);

    void initSession(String userId, String appName, Long timeout, String containerName, Long containerHandle, String serverAddress, String symmAlgName);

    boolean importSessionKeyWithPin(String sessionKey, String userPin);

    String encryptData(String inputData);

    void importSessionKey(String sessionKey, ExportSessionKeyCallBack callBack);

    // The names the SDK's callers use for the calls above.

    default void register(String userId, String appName, Long timeout, String containerName, Long containerHandle, String serverAddress, String symmAlgName) {
        initSession(userId, appName, timeout, containerName, containerHandle, serverAddress, symmAlgName);
    }

    default void setAppHandle(Long appHandle) {
        setSessionTimeout(appHandle);
    }
}
