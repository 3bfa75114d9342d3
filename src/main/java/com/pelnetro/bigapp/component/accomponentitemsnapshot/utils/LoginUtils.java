package com.pelnetro.bigapp.component.accomponentitemsnapshot.utils;

import android.content.Context;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.pelnetro.common.utils.AppSessionUtils;

/**
 * Runs an action that needs the user signed in: at once where they are, else after the sign-in component signs
 * them in.
 */
public class LoginUtils {

    public interface LoginCallBack {
        void loginSuccess();

        void loginFail();
    }

    public static void isLogin(Context context, final LoginCallBack callBack) {
        if (AppSessionUtils.getInstance().isLogin(context)) {
            callBack.loginSuccess();
            return;
        }
        ACRouter.getACRouter().getmClient().invoke(context, new ACUri("ACComponentLogin://method/login"),
                new RouterCallback<Boolean>() {
                    @Override
                    public void callback(Result<Boolean> result) {
                        if (result != null && Boolean.TRUE.equals(result.getData())) {
                            callBack.loginSuccess();
                        } else {
                            callBack.loginFail();
                        }
                    }
                });
    }
}
