package com.pelnetro.common.http;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.innochina.entity.dto.user.LoginResultDTO;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * JSON requests to the app's server with OkHttp. The server answers {"success", "code", "message", "data"}; the
 * handler hears of it on the main thread, unless the screen that asked has closed by then. The signed-in user goes
 * along in the headers "token" and "userId"; a caller may name another user as the last argument.
 */
public class AppHttpUtils {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void getJson(Context context, String url, AppHttpResultHandler handler, String... userId) {
        send(context, new Request.Builder().url(url).get(), handler, userId);
    }

    public static void postJson(Context context, String url, Object params, AppHttpResultHandler handler,
                                String... userId) {
        send(context, new Request.Builder().url(url).post(body(params)), handler, userId);
    }

    /** As postJson, waiting at most timeoutMillis for the answer. */
    public static void postJson(Context context, String url, Object params, AppHttpResultHandler handler,
                                int timeoutMillis) {
        send(CLIENT.newBuilder().readTimeout(timeoutMillis, TimeUnit.MILLISECONDS).build(), context,
                new Request.Builder().url(url).post(body(params)), handler);
    }

    /** As postJson with a timeout; the message tells what the call does while the caller waits. */
    public static void postJson(Context context, String url, Object params, AppHttpResultHandler handler,
                                String message, int timeoutMillis) {
        postJson(context, url, params, handler, timeoutMillis);
    }

    public static void putJson(Context context, String url, Object params, AppHttpResultHandler handler,
                               String... userId) {
        send(context, new Request.Builder().url(url).put(body(params)), handler, userId);
    }

    public static void deleteJson(Context context, String url, AppHttpResultHandler handler, String... userId) {
        send(context, new Request.Builder().url(url).delete(), handler, userId);
    }

    private static RequestBody body(Object params) {
        String json = params == null ? "{}" : params instanceof String ? (String) params : GsonUtil.getJsonStr(params);
        return RequestBody.create(JSON, json);
    }

    private static void send(final Context context, Request.Builder request, final AppHttpResultHandler handler,
                             String... userId) {
        send(CLIENT, context, request, handler, userId);
    }

    private static void send(OkHttpClient client, final Context context, Request.Builder request,
                             final AppHttpResultHandler handler, String... userId) {
        LoginResultDTO user = context == null ? null : AppSessionUtils.getInstance().getLoginInfo(context);
        if (user != null && user.getToken() != null) {
            request.header("token", user.getToken());
        }
        String asUser = userId != null && userId.length > 0 && userId[0] != null && !userId[0].isEmpty()
                ? userId[0] : user == null ? null : user.getUserId();
        if (asUser != null) {
            request.header("userId", asUser);
        }
        client.newCall(request.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(context, handler, 0, e.getMessage(), null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                deliver(context, handler, response.code(), response.message(), response.body().string());
            }
        });
    }

    private static void deliver(final Context context, final AppHttpResultHandler handler, final int status,
                                final String statusMessage, final String body) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                if (handler != null && !(context instanceof Activity && ((Activity) context).isDestroyed())) {
                    handle(context, handler, status, statusMessage, body);
                }
            }
        });
    }

    @SuppressWarnings("unchecked")
    private static void handle(Context context, AppHttpResultHandler handler, int status, String statusMessage,
                               String body) {
        JsonObject answer = null;
        try {
            answer = body == null || body.isEmpty() ? null : JsonParser.parseString(body).getAsJsonObject();
        } catch (RuntimeException e) {
            if (status >= 200 && status < 300) {
                handler.onFail(e.getMessage());
                return;
            }
        }
        if (answer == null || status < 200 || status >= 300) {
            JsonObject failure = new JsonObject();
            failure.addProperty("code", status);
            failure.addProperty("message", answer != null && answer.has("message")
                    && !answer.get("message").isJsonNull() ? answer.get("message").getAsString() : statusMessage);
            if (!handler.onSysFail(failure) && context != null) {
                ToastUtils.show(context, "网络异常，请稍后重试");
            }
            return;
        }
        if (!answer.has("success") || !answer.get("success").getAsBoolean()) {
            if (!handler.onFail(answer) && context != null && answer.has("message")
                    && !answer.get("message").isJsonNull()) {
                ToastUtils.show(context, answer.get("message").getAsString());
            }
            return;
        }
        JsonElement data = answer.get("data");
        Object value;
        try {
            value = read(data, dataType(handler));
        } catch (RuntimeException e) {
            handler.onFail(e.getMessage());
            return;
        }
        handler.onSuccess(value, data != null && data.isJsonObject() ? data.getAsJsonObject() : answer);
    }

    /** The data as the handler's T: Gson's own JSON types and Object get it as it is. */
    private static Object read(JsonElement data, Type type) {
        if (data == null || data.isJsonNull()) {
            return null;
        }
        if (type instanceof Class && (type == Object.class || JsonElement.class.isAssignableFrom((Class<?>) type))) {
            return data;
        }
        return new Gson().fromJson(data, type);
    }

    private static Type dataType(AppHttpResultHandler handler) {
        for (Class<?> type = handler.getClass(); type != null; type = type.getSuperclass()) {
            Type parent = type.getGenericSuperclass();
            if (parent instanceof ParameterizedType
                    && ((ParameterizedType) parent).getRawType() == AppHttpResultHandler.class) {
                Type argument = ((ParameterizedType) parent).getActualTypeArguments()[0];
                return argument instanceof Class || argument instanceof ParameterizedType ? argument : Object.class;
            }
        }
        return Object.class;
    }
}
