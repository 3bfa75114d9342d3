/*
 * Stand-in for the sign-in service (see Initializer). A signed-in user answers true at once; otherwise the
 * configured user is signed in at the server's /sso/login, kept by AppSessionUtils, and subject
 * loginStatusChanged is told. A failed sign-in answers false.
 */
package com.pelnetro.bigapp.component.accomponentlogin;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melverio.router.RouterCallback;
import com.melverio.router.SubjectTable;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.innochina.entity.dto.user.LoginResultDTO;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class ImplementMethod {
    private static final OkHttpClient HTTP = new OkHttpClient();

    public void login(final Context context, final RouterCallback<Boolean> callBack) {
        if (AppSessionUtils.getInstance().isLogin(context)) {
            callBack.callback(new RouterCallback.Result<>(0, "", true));
            return;
        }
        JsonObject credentials = new JsonObject();
        credentials.addProperty("account", System.getProperty("zwfw.user", "citizen"));
        final Handler main = new Handler(Looper.getMainLooper());
        Request request = new Request.Builder().url(CommonConfig.getUrl("/sso/login"))
                .post(RequestBody.create(MediaType.parse("application/json"), credentials.toString())).build();
        HTTP.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                answer(main, callBack, false, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                JsonObject body = JsonParser.parseString(response.body().string()).getAsJsonObject();
                if (!response.isSuccessful() || !body.get("data").isJsonObject()) {
                    answer(main, callBack, false, body.get("message").getAsString());
                    return;
                }
                AppSessionUtils.getInstance().saveLoginInfo(context,
                        new Gson().fromJson(body.get("data"), LoginResultDTO.class));
                answer(main, callBack, true, "");
            }
        });
    }

    public void startLoginPage(Context context, RouterCallback<Boolean> callBack) {
        login(context, callBack);
    }

    private static void answer(Handler main, final RouterCallback<Boolean> callBack, final boolean signedIn,
                               final String message) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (signedIn) {
                    SubjectTable.getInstance().getSubject("ACComponentLogin", "loginStatusChanged")
                            .notify(new RouterCallback.Result<>(0, message, true));
                }
                if (callBack != null) {
                    callBack.callback(new RouterCallback.Result<>(signedIn ? 0 : 1, message, signedIn));
                }
            }
        });
    }
}
