package org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.request;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.sytavik.wbpalmstar.widgetone.accomponentretrofitmanager.bean.UrlParam;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends JSON requests to the URL of a {@link UrlParam} and hands the answer to a {@link RequestComplete} on the main
 * thread. Nothing is cached ("NoCache"); the body is sent as it is ("NoEnc").
 */
public class HttpMgr {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private final OkHttpClient client = new OkHttpClient();
    private final Handler main = new Handler(Looper.getMainLooper());

    public void reqPostJsonNoCacheHttp(Context context, UrlParam urlParam, String json, RequestComplete complete) {
        send(new Request.Builder().url(urlParam.getFinalUrl()).post(RequestBody.create(JSON, json)).build(), complete);
    }

    public void reqPutNoCacheNoEncHttp(Context context, UrlParam urlParam, String json, boolean showLoading,
                                       RequestComplete complete) {
        send(new Request.Builder().url(urlParam.getFinalUrl()).put(RequestBody.create(JSON, json)).build(), complete);
    }

    private void send(Request request, final RequestComplete complete) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(complete, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                deliver(complete, response.body().string());
            }
        });
    }

    private void deliver(final RequestComplete complete, final String body) {
        main.post(new Runnable() {
            @Override
            public void run() {
                complete.onRequestComplete(new HttpResponse(body));
            }
        });
    }
}
