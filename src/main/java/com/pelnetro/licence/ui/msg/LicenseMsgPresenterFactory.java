/*
 * Builds LicenseMsgPresenter instances for dependency injection from three providers: the general
 * service, the cached config and the license API used for footprints. get() delegates to
 * provideInstance, which calls each provider on every request, so every call produces a new
 * presenter holding whatever the providers return at that moment. create wraps the providers in a
 * factory, and newInstance builds a presenter directly from already obtained values, bypassing the
 * providers.
 */
package com.pelnetro.licence.ui.msg;

import com.pelnetro.licence.cache.CachConfigDataUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LicenseMsgPresenterFactory implements Factory<LicenseMsgPresenter> {
    private final Provider<api.EService> serviceProvider;
    private final Provider<CachConfigDataUtil> cacheConfigProvider;
    private final Provider<api.LicenseApi> footprintServiceProvider;

    public LicenseMsgPresenterFactory(Provider<api.EService> serviceProvider, Provider<CachConfigDataUtil> cacheConfigProvider, Provider<api.LicenseApi> footprintServiceProvider) {
        this.serviceProvider = serviceProvider;
        this.cacheConfigProvider = cacheConfigProvider;
        this.footprintServiceProvider = footprintServiceProvider;
    }

    @Override
    public LicenseMsgPresenter get() {
        return provideInstance();
    }

    public LicenseMsgPresenter provideInstance() {
        return new LicenseMsgPresenter(serviceProvider.get(), cacheConfigProvider.get(), footprintServiceProvider.get());
    }

    public static LicenseMsgPresenterFactory create(Provider<api.EService> serviceProvider, Provider<CachConfigDataUtil> cacheConfigProvider, Provider<api.LicenseApi> footprintServiceProvider) {
        return new LicenseMsgPresenterFactory(serviceProvider, cacheConfigProvider, footprintServiceProvider);
    }

    public static LicenseMsgPresenter newInstance(api.EService service, CachConfigDataUtil cacheConfig, api.LicenseApi footprintService) {
        return new LicenseMsgPresenter(service, cacheConfig, footprintService);
    }
}
