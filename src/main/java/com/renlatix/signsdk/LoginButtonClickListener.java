/*
 * Login button listener: an empty or whitespace-only password shows an error through the activity;
 * otherwise the activity's login flow starts.
 */
package com.renlatix.signsdk;

import android.text.TextUtils;
import android.view.View;

final class LoginButtonClickListener implements View.OnClickListener {

    final SignFileLoginActivity activity;

    LoginButtonClickListener(SignFileLoginActivity signfileloginactivity) {
        activity = signfileloginactivity;
    }

    public final void onClick(View view) {
        // The trim makes a password of only spaces count as empty.
        if (TextUtils.isEmpty((activity.passwordEdit.getText().toString().trim())))
        {
            activity.showLoginError(activity.getApplicationContext(),"请输入登录口令");
        }
        else
        {
            activity.initLoginMode();
        }
    }
}
