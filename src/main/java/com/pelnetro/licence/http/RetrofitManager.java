/*
 * Lazily creates one process-wide holder that builds an OkHttp client, a Gson with custom number
 * and string adapters, and a Retrofit instance, then creates a single LicenceApi and wraps it in
 * five service objects. The constructor builds everything in one pass, so every getter returns
 * objects sharing the same client, cache and base URL. Unlike HttpManager, its client has a
 * timeout interceptor and no token interceptor.
 */
package com.pelnetro.licence.http;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.pelnetro.licence.ApiConfig;
import com.pelnetro.licence.util.StorageUtil2;

import java.io.File;
import java.util.concurrent.TimeUnit;

import adapter.DoubleTypeAdapter;
import adapter.IntegerTypeAdapter;
import adapter.LongTypeAdapter;
import adapter.StringNullAdapter;
import adapter.StringTypeAdapter;
import api.BaseService;
import api.DService;
import api.EService;
import api.GService;
import api.LicenseApi;
import interceptor.CommonHeaderInterceptor;
import interceptor.LoggingInterceptor;
import interceptor.TimeoutInterceptor;
import licence.api.LicenceApi;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitManager {
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile RetrofitManager instance;
    private BaseService bService;
    private LicenseApi cService;
    private GService gService;
    private DService dService;
    private EService eService;
    private LicenceApi api;

    /**
     * Field initializers run before the constructor body, so the cache exists when
     * createHttpClient reads it.
     */
    public File cacheDir = new File(StorageUtil2.getStoragePath()+"/Android_hy");
    public int cacheSize = 15*1024*1024;
    public Cache cache = new Cache(cacheDir,cacheSize);
    public static RetrofitManager getInstance() {
        if (instance == null) {
            synchronized (RetrofitManager.class) {
                if (instance == null) {
                    instance = new RetrofitManager();
                }
            }
        }
        return instance;
    }

    private RetrofitManager() {
        // The base URL is read from ApiConfig once here, and later changes do not reach this
        // singleton.
        Retrofit.Builder builder = createRetrofitBuilder(createHttpClient(),createGson());
        LicenceApi licenceApi = createApi(builder);
        api = licenceApi;
        bService = createBService(licenceApi);
        cService = createCService(licenceApi);
        gService = createGService(licenceApi);
        dService = createDService(licenceApi);
        eService = createEService(licenceApi);
    }

    private HttpLoggingInterceptor createLogInterceptor() {
        return new HttpLoggingInterceptor().
                setLevel(HttpLoggingInterceptor.Level.BODY);
    }

    private OkHttpClient createHttpClient() {
        // The connect timeout is 100 seconds, and the interceptors run in the order added:
        // timeout, logging, then common headers.
        return new OkHttpClient.Builder()
            .connectTimeout(100L, TimeUnit.SECONDS)
            .addInterceptor(new TimeoutInterceptor())
                .addInterceptor(new LoggingInterceptor())
                .addInterceptor(new CommonHeaderInterceptor())
            .cache(cache)
            .build();
   }

    private Gson createGson() {
        // Same adapters as HttpManager; with excludeFieldsWithoutExposeAnnotation only @Expose
        // fields are read or written, so an entity field without it is left null or at its default
        // after parsing.
        return new GsonBuilder()
                .registerTypeAdapter(Integer.class, new IntegerTypeAdapter())
                .registerTypeAdapter(int.class, new IntegerTypeAdapter())
                .registerTypeAdapter(Double.class, new DoubleTypeAdapter())
                .registerTypeAdapter(double.class, new DoubleTypeAdapter())
                .registerTypeAdapter(Long.class, new LongTypeAdapter())
                .registerTypeAdapter(long.class, new LongTypeAdapter())
                .registerTypeAdapter(String.class, new StringTypeAdapter())
                .registerTypeAdapter(String.class, new StringNullAdapter())
                .excludeFieldsWithoutExposeAnnotation().create();
    }

    private Retrofit.Builder createRetrofitBuilder(OkHttpClient client, Gson gson) {
        // RxJavaCallAdapterFactory lets LicenceApi methods return RxJava Observables, and the Gson
        // converter turns response bodies into entities.
        return new Retrofit.Builder()
                .baseUrl(ApiConfig.getBaseUrl())
                .client(client)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson));
    }


    private LicenceApi createApi(Retrofit.Builder builder) {
        // Each call builds a new Retrofit instance; the constructor calls it once.
        return builder.build().create(LicenceApi.class);
    }

    /**
     * Each create method only wraps the shared LicenceApi and adds no client or configuration of
     * its own.
     */
    private GService createGService(LicenceApi api) {
        return new GService(api);
    }

    private BaseService createBService(LicenceApi api) {
        return new BaseService(api);
    }

    private DService createDService(LicenceApi api) {
        return new DService(api);
    }


    private LicenseApi createCService(LicenceApi api) {
        return new LicenseApi(api);
    }

    private EService createEService(LicenceApi api) {
        return new EService(api);
    }

    /**
     * Returns the raw Retrofit API shared by all five services.
     */
    public LicenceApi getApi() {
        return api;
    }

    /**
     * Returns the BaseService created together with the singleton.
     */
    public BaseService getBService() {
        if (bService == null) {
            new RetrofitManager();
        }
        return bService;
    }


    public GService getGService() {
        if (gService == null) {
            new RetrofitManager();
        }
        return gService;
    }


    public LicenseApi getCService() {
        if (cService == null) {
            new RetrofitManager();
        }
        return cService;
    }

    public DService getDService() {
        if (dService == null) {
            new RetrofitManager();
        }
        return dService;
    }


    public EService getEService() {
        if (eService == null) {
            new RetrofitManager();
        }
        return eService;
    }
}
