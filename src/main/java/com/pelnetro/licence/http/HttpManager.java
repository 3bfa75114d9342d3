/*
 * Builds one OkHttp client with a 15 MB disk cache and logging, token and common-header
 * interceptors, plus a Gson with custom number and string adapters that only handles @Expose
 * fields. A static request builder carries cache rules and default headers shared by every
 * instance, and a BaseResponse receives this Gson.
 */
package com.pelnetro.licence.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pelnetro.licence.util.StorageUtil2;

import java.io.File;
import java.util.concurrent.TimeUnit;

import adapter.DoubleTypeAdapter;
import adapter.IntegerTypeAdapter;
import adapter.LongTypeAdapter;
import adapter.StringNullAdapter;
import adapter.StringTypeAdapter;
import interceptor.CommonHeaderInterceptor;
import interceptor.LoggingInterceptor;
import interceptor.TokenInterceptor;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * http請求管理類
 */
public class HttpManager {
    //okhttpclient實例
    public OkHttpClient okHttpClient;

    /**
     * Static, so every request built from it shares the same cache control and headers.
     */
    public static Request.Builder requestBuilder = new Request.Builder();
    /**
     * Cached responses count as fresh for 30 seconds and may be served up to 5 days stale.
     */
    public static CacheControl cacheControl = new CacheControl.Builder()
        .maxAge(30, TimeUnit.SECONDS)
        .maxStale(5, TimeUnit.DAYS)
        .build();

    public Gson gson = new GsonBuilder()
            .registerTypeAdapter(Integer.class, new IntegerTypeAdapter())
            .registerTypeAdapter(int.class, new IntegerTypeAdapter())
            .registerTypeAdapter(Double.class, new DoubleTypeAdapter())
            .registerTypeAdapter(double.class, new DoubleTypeAdapter())
            .registerTypeAdapter(Long.class, new LongTypeAdapter())
            .registerTypeAdapter(long.class, new LongTypeAdapter())
            .registerTypeAdapter(String.class, new StringTypeAdapter())
            .registerTypeAdapter(String.class, new StringNullAdapter())
            .excludeFieldsWithoutExposeAnnotation().create();
    public OkHttpClient.Builder clientBuilder;
    public File cacheDir;
    public int cacheSize;
    public Cache httpCache;
    /**
     * Declared after gson because field initializers run top to bottom; placed earlier, it would
     * receive a null Gson.
     */
    public BaseResponse baseResponse = new BaseResponse(gson);
    static {
        //requestBuilder
        requestBuilder.cacheControl(cacheControl).addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                .addHeader("Connection", "keep-alive")
                .addHeader("Accept", "*/*");
    }

    public HttpManager(){
        cacheDir = new File(StorageUtil2.getStoragePath()+"/Android_hy");
        // 15*1024*1024 gives 15,728,640 bytes for the cache under the Android_hy folder of the
        // storage path.
        cacheSize = 15*1024*1024;
        httpCache = new Cache(cacheDir,cacheSize);
        // Application interceptors run in the order added: logging, then token, then common
        // headers.
        clientBuilder = new OkHttpClient.Builder()
                .addInterceptor(new LoggingInterceptor())
                .addInterceptor(new TokenInterceptor())
                .addInterceptor(new CommonHeaderInterceptor());
        okHttpClient = clientBuilder.retryOnConnectionFailure(true)
                .cache(httpCache)
                .build();
    }

}
