package com.renlelio.mkey.sof.core.store.local;

import com.renlelio.mkey.sof.core.service.api.CertCipher;

/** The crypto device (SKF) under the manager's names. */
public interface DeviceApi extends CertCipher {
    default int openApp(String appName, Long appHandle) {
        return openApplication(appName, appHandle);
    }

    default int createApp(String appName, String pin, int retryCount, int userRetryCount, Long appHandle) {
        return createApplication(appName, pin, retryCount, userRetryCount, appHandle);
    }

    default int deleteApp(String appName) {
        return deleteApplication(appName);
    }

    default int listApps(String[] appNames) {
        return enumApplication(appNames);
    }

    default int initHash(int algId, byte[] pubKey, int pubKeyLen, byte[] id, int idLen, Long hashHandle) {
        return digestInit(algId, pubKey, pubKeyLen, id, idLen, hashHandle);
    }

    default int updateHash(Long hashHandle, byte[] data, int dataLen, byte[] hash, Integer hashLen) {
        return digest(hashHandle, data, dataLen, hash, hashLen);
    }

    default int releaseHash(Long hashHandle) {
        return closeHandle(hashHandle);
    }
}
