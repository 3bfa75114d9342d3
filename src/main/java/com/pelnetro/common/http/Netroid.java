package com.pelnetro.common.http;

import android.content.Context;

import com.duowan.mobile.netroid.Listener;
import com.duowan.mobile.netroid.NetroidError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Downloads files to the device, one request each, on their own thread; the listener hears progress and the end. */
public class Netroid {
    private static Netroid instance;
    private final OkHttpClient client = new OkHttpClient();

    public static synchronized Netroid getNetroid(Context context) {
        if (instance == null) {
            instance = new Netroid();
        }
        return instance;
    }

    /** Saves what the address holds to the path. */
    public void addFileDownload(final String savePath, final String url, final Listener<Void> listener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                    if (!response.isSuccessful()) {
                        throw new java.io.IOException("HTTP " + response.code());
                    }
                    long total = response.body().contentLength();
                    long done = 0;
                    try (InputStream in = response.body().byteStream();
                         OutputStream out = new FileOutputStream(new File(savePath))) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            out.write(buffer, 0, n);
                            done += n;
                            listener.onProgressChange(total > 0 ? total : done, done);
                        }
                    }
                    listener.onSuccess(null);
                } catch (Exception e) {
                    listener.onError(new NetroidError(e));
                } finally {
                    listener.onFinish();
                }
            }
        }).start();
    }
}
