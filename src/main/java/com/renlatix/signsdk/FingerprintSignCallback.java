/*
 * Same decision logic as FingerprintLoginCallback, but this callback reports into
 * fingerprintLoginVerifyLayout and, on success, saves the login result with false instead of true.
 */
package com.renlatix.signsdk;

import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;

import com.renlatix.ui.fingerprint.FingerprintVerifyCallback;

final class FingerprintSignCallback implements FingerprintVerifyCallback {
    final SignFileLoginActivity loginActivity;

    FingerprintSignCallback(SignFileLoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public final void onFailed(String msg, boolean cancelFlag, boolean lockFlag) {
        // The cancel flag takes priority over lockFlag; a locked but not cancelled result shows no
        // message.
        if (cancelFlag) {
            loginActivity.showLoginError(loginActivity.getApplicationContext(), "指纹识别尝试过频繁，已切换到密码登录");
            loginActivity.showPasswordLogin();
        } else if (!lockFlag) {
            loginActivity.fingerprintLoginVerifyLayout.showMessageFailed(msg);
        }
    }

    @Override
    public final void onSuccess(FingerprintManagerCompat.CryptoObject crypto) {
        loginActivity.fingerprintLoginVerifyLayout.showMessageSuccess("指纹验证成功");
        loginActivity.saveLoginResult(false);
    }
}
