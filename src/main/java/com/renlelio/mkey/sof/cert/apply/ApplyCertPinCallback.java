/*
 * Bridges a PIN check to certificate application by keeping the arguments of the original apply
 * request. When the PIN check reports back, it hands those arguments and the PIN result to the
 * owner's applyCertAfterPin. Nothing here checks the result, so success and failure both go
 * through unchanged.
 */
package com.renlelio.mkey.sof.cert.apply;

import android.content.Context;

import com.renlelio.mkey.sof.entity.PinResultVo;
import com.renlelio.mkey.sof.interfaces.ApplyEnterpriseCertCallBack;
import com.renlelio.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.renlelio.mkey.sof.interfaces.CheckPinResultCallBack;

class ApplyCertPinCallback implements CheckPinResultCallBack {
    final CertApplyImpl owner;
    private final boolean isUserInfo;
    private final String entId;
    private final String userId;
    private final ApplyEnterpriseCertCallBack enterpriseCallback;
    private final ApplyUserCertCallBack userCallback;

    ApplyCertPinCallback(CertApplyImpl owner, boolean isUserInfo, String entId, String userId, ApplyEnterpriseCertCallBack enterpriseCallback, ApplyUserCertCallBack userCallback) {
        this.owner = owner;
        this.isUserInfo = isUserInfo;
        this.entId = entId;
        this.userId = userId;
        this.enterpriseCallback = enterpriseCallback;
        this.userCallback = userCallback;
    }

    @Override
    public void checkPinResultCallBack(Context context, PinResultVo resultVo) {
        // Only the stored request values and resultVo go on; the context argument is dropped.
        owner.applyCertAfterPin(isUserInfo, entId, resultVo, userId, enterpriseCallback, userCallback);
    }
}
