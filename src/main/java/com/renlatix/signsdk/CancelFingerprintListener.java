/*
 * Dialog button handler that abandons fingerprint login: it shows the login layout again, shows a
 * fixed cancellation message and switches the login activity to password entry.
 */
package com.renlatix.signsdk;

import android.content.DialogInterface;
import android.view.View;

final class CancelFingerprintListener implements DialogInterface.OnClickListener {
    final SignFileLoginActivity loginActivity;

    CancelFingerprintListener(SignFileLoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public final void onClick(DialogInterface arg0, int arg1) {
        loginActivity.loginLayout.setVisibility(View.VISIBLE);
        loginActivity.showLoginError(loginActivity.getApplicationContext(), "指纹识别取消，已切换到密码登录");
        loginActivity.showPasswordLogin();
    }
}
