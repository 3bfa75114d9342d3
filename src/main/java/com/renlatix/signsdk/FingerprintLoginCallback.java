/*
 * Result callback for the FingerprintManagerCompat fingerprint flow. It reports into the
 * fingerprintVerified layout and, on success, saves the login result with true.
 */
package com.renlatix.signsdk;

import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;

import com.renlatix.ui.fingerprint.FingerprintVerifyCallback;

final class FingerprintLoginCallback implements FingerprintVerifyCallback {
    final SignFileLoginActivity loginActivity;

    FingerprintLoginCallback(SignFileLoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public final void onFailed(String msg, boolean cancelFlag, boolean lockFlag) {
        // cancelFlag switches to password login with a fixed too-many-attempts message. If only
        // lockFlag is set, nothing is shown. In every other case the given message is shown as a
        // failed attempt.
        if (cancelFlag) {
            loginActivity.showLoginError(loginActivity.getApplicationContext(), "指纹识别尝试过频繁，已切换到密码登录");
            loginActivity.showPasswordLogin();
        } else if (!lockFlag) {
            loginActivity.fingerprintVerified.showMessageFailed(msg);
        }
    }

    @Override
    public final void onSuccess(FingerprintManagerCompat.CryptoObject crypto) {
        loginActivity.fingerprintVerified.showMessageSuccess("指纹验证成功");
        loginActivity.saveLoginResult(true);
    }
}
