/*
 * Closes the stored session key handle through the owner's cryptoEngine when run, and logs the
 * returned code; the result is not passed back to anyone.
 */
package com.renlelio.mkey.sof.cert.apply;

import com.renlelio.mkey.sof.utils.AppLog;

class SessionHandleCloser implements Runnable {
    private final Long sessionHandle;
    final P7DataHandler owner;

    SessionHandleCloser(P7DataHandler owner, Long sessionHandle) {
        this.owner = owner;
        this.sessionHandle = sessionHandle;
    }

    @Override
    public void run() {
        int resultCode = this.owner.cryptoEngine.closeSessionKey(this.sessionHandle);
        AppLog.error("----p7数字信封----关闭会话秘钥句柄结果码-->>", resultCode + "...");
    }
}
