/*
 * Handles results from the system biometric prompt for the login activity. A successful match
 * saves the login result, passing on the flag given at construction. A failed match shows a
 * message in the fingerprint layout. Any error shows a message and falls back to password login.
 */
package com.renlatix.signsdk;

import android.hardware.biometrics.BiometricPrompt;

final class BiometricAuthCallback extends BiometricPrompt.AuthenticationCallback {
    final SignFileLoginActivity loginActivity;
    final Boolean loginFlag;

    BiometricAuthCallback(SignFileLoginActivity loginActivity, Boolean loginFlag) {
        this.loginActivity = loginActivity;
        this.loginFlag = loginFlag;
    }

    @Override
    public final void onAuthenticationError(int errorCode, CharSequence errString) {
        super.onAuthenticationError(errorCode, errString);
        // 7 is BIOMETRIC_ERROR_LOCKOUT and 10 is BIOMETRIC_ERROR_USER_CANCELED, each with its own
        // fixed message; every other code shows the system's error text.
        if (errorCode == 7) {
            this.loginActivity.showLoginError(this.loginActivity.getApplicationContext(), "指纹识别尝试过频繁，已切换到密码登录");
        } else if (errorCode != 10) {
            this.loginActivity.showLoginError(this.loginActivity.getApplicationContext(), String.valueOf(errString));
        } else {
            this.loginActivity.showLoginError(this.loginActivity.getApplicationContext(), "指纹识别取消，已切换到密码登录");
        }
        // Every error path shows the login layout again (0 is VISIBLE), because
        // LoginButtonListener hides it before starting the biometric prompt.
        this.loginActivity.loginLayout.setVisibility(0);
        this.loginActivity.showPasswordLogin();
    }

    @Override
    public final void onAuthenticationFailed() {
        super.onAuthenticationFailed();
        this.loginActivity.fingerprintLoginVerifyLayout.showMessageFailed("识别失败");
    }

    @Override
    public final void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
        super.onAuthenticationSucceeded(result);
        this.loginActivity.saveLoginResult(loginFlag);
    }
}
