package com.pelnetro.licence.di;

import android.content.Context;

import com.google.gson.Gson;
import com.pelnetro.licence.cache.CachConfigDataUtil;
import com.pelnetro.licence.http.RetrofitManager;

import api.EService;
import api.GService;
import api.LicenseApi;

import javax.inject.Provider;

import licence.api.LicenceApi;

/**
 * The licence module's application scope, wired by hand (the module's Dagger factories and injectors are the
 * generated code): one cache, one Gson and the back-end's services, with the activity and fragment components
 * that inject each screen from them.
 */
public final class AppComponent {
    private final CachConfigDataUtil dataManager;
    private final Gson gson = new Gson();
    final Provider<CachConfigDataUtil> cacheProvider;
    final Provider<Gson> gsonProvider = () -> gson;
    final Provider<LicenseApi> licenseApiProvider = () -> RetrofitManager.getInstance().getCService();
    final Provider<GService> gServiceProvider = () -> RetrofitManager.getInstance().getGService();
    final Provider<EService> eServiceProvider = () -> RetrofitManager.getInstance().getEService();
    final Provider<LicenceApi> licenceApiProvider = () -> RetrofitManager.getInstance().getApi();
    private ActivityComponent activityComponent;
    private FragmentComponent fragmentComponent;

    public AppComponent(Context context) {
        dataManager = new CachConfigDataUtil(context);
        cacheProvider = () -> dataManager;
    }

    public CachConfigDataUtil getDataManager() {
        return dataManager;
    }

    public Gson getGson() {
        return gson;
    }

    public synchronized ActivityComponent getActivityComponent() {
        if (activityComponent == null) {
            activityComponent = new ActivityComponent(this);
        }
        return activityComponent;
    }

    public synchronized FragmentComponent getFragmentComponent() {
        if (fragmentComponent == null) {
            fragmentComponent = new FragmentComponent(this);
        }
        return fragmentComponent;
    }
}
