/*
 * Password button handler for the login activity. It rejects an empty trimmed entry with a prompt,
 * checks the password, and on success continues to fingerprint authentication.
 */
package com.renlatix.signsdk;

import android.text.TextUtils;
import android.view.View;

final class LoginButtonListener implements View.OnClickListener {
    final SignFileLoginActivity loginActivity;

    LoginButtonListener(SignFileLoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public final void onClick(View v) {
        String loginPassword = loginActivity.fingerprintOpenPasswordEdit.getText().toString().trim();
        if (TextUtils.isEmpty(loginPassword)) {
            loginActivity.showLoginError(loginActivity.getApplicationContext(), "请输入登录口令");
        } else if (loginActivity.checkPassword(loginPassword)) {
            // Above Android P, the system biometric prompt is used and the login layout is hidden
            // (8 is GONE). Otherwise the legacy fingerprint flow runs with the layout visible. A
            // failed checkPassword does nothing here.
            if (Utils.isAboveAndrP()) {
                loginActivity.loginLayout.setVisibility(8);
                loginActivity.startFingerprintAuthentication(true);
            } else {
                loginActivity.loginLayout.setVisibility(0);
                loginActivity.startLegacyFingerprint();
            }
        }
    }
}
