package com.renlelio.mkey.sof.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.renlelio.mkey.sof.constant.ConfigManager;
import com.renlelio.mkey.sof.constant.NetResultConstant;
import com.renlelio.mkey.sof.entity.NetResultVo;
import com.renlelio.mkey.sof.interfaces.NetResultCallBack;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts the SDK's requests to the CA service as JSON and turns its answer into a NetResultVo.
 * The service is at the interface_url setting, or at the app's server (system property
 * zwfw.serviceUrl) where that is set. A result code "0000" is a success.
 */
public class NetworkUtils {
    private static final String TAG = "NetworkUtils";
    private static final Gson GSON = new Gson();
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static String getSystemTime() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    /** Posts in the background; the callback runs on the main thread. */
    public static void postWithToken(final Context context, final String path, final Map<String, Object> data,
                                     final NetResultCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final NetResultVo result = postSynWithToken(context, path, data);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (NetResultConstant.NET_SUCCESS.getResultCode().equals(result.getResultCode())) {
                            callBack.getSuccessResult(result);
                        } else {
                            callBack.getFailureResult(result);
                        }
                    }
                });
            }
        }).start();
    }

    public static NetResultVo postSynWithToken(Context context, String path, Map<String, Object> data) {
        String base = System.getProperty("zwfw.serviceUrl",
                ConfigManager.getInstance().getValueFormFile(ConfigManager.INTERFACE_URL));
        long timeout = Long.parseLong(ConfigManager.getInstance().getValueFormFile(ConfigManager.NET_OVERTIME));
        OkHttpClient client = new OkHttpClient.Builder().callTimeout(timeout, TimeUnit.SECONDS).build();
        Request request = new Request.Builder().url(base + path)
                .post(RequestBody.create(JSON, GSON.toJson(data == null ? new JsonObject() : data))).build();
        try (Response response = client.newCall(request).execute()) {
            JsonElement answer = JsonParser.parseString(response.body().string());
            JsonElement result = answer.isJsonObject() ? answer.getAsJsonObject().get("data") : null;
            if (result != null && result.isJsonObject()) {
                return GSON.fromJson(result, NetResultVo.class);
            }
            return failure(NetResultConstant.NET_RESPONSE_NULL);
        } catch (IOException e) {
            Log.w(TAG, "Request to " + path + " failed", e);
            return failure(NetResultConstant.NET_OVERTIME);
        } catch (Exception e) {
            Log.w(TAG, "Request to " + path + " answered no usable JSON", e);
            return failure(NetResultConstant.NET_JSON_TO_OBJECT_FAILURE);
        }
    }

    private static NetResultVo failure(NetResultConstant constant) {
        NetResultVo result = new NetResultVo();
        result.setResultCode(constant.getResultCode());
        result.setResultDesc(constant.getResultDesc());
        return result;
    }
}
