/*
 * View click handler that asks the login activity to choose a login mode through chooseLoginMode;
 * the clicked view is ignored.
 */
package com.renlatix.signsdk;

import android.view.View;

final class LoginClickListener implements View.OnClickListener {
    final SignFileLoginActivity loginActivity;

    LoginClickListener(SignFileLoginActivity loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    public final void onClick(View v) {
        loginActivity.chooseLoginMode();
    }
}
