/*
 * Builds AuthoMsgDetailsPresenter instances for dependency injection from two providers, one for
 * the service and one for the cached config. get() delegates to provideInstance, which asks each
 * provider for a value on every call, so each call yields a new presenter. create wraps the
 * providers in a factory, and newInstance builds a presenter straight from ready values.
 */
package com.pelnetro.licence.ui.msg;

import com.pelnetro.licence.cache.CachConfigDataUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthoMsgDetailsPresenterFactory implements Factory<AuthoMsgDetailsPresenter> {
    private final Provider<api.EService> serviceProvider;
    private final Provider<CachConfigDataUtil> cacheConfigProvider;

    public AuthoMsgDetailsPresenterFactory(Provider<api.EService> serviceProvider, Provider<CachConfigDataUtil> cacheConfigProvider) {
        this.serviceProvider = serviceProvider;
        this.cacheConfigProvider = cacheConfigProvider;
    }

    @Override
    public AuthoMsgDetailsPresenter get() {
        return provideInstance();
    }

    public AuthoMsgDetailsPresenter provideInstance() {
        return new AuthoMsgDetailsPresenter(serviceProvider.get(), cacheConfigProvider.get());
    }

    public static AuthoMsgDetailsPresenterFactory create(Provider<api.EService> serviceProvider, Provider<CachConfigDataUtil> cacheConfigProvider) {
        return new AuthoMsgDetailsPresenterFactory(serviceProvider, cacheConfigProvider);
    }

    public static AuthoMsgDetailsPresenter newInstance(api.EService service, CachConfigDataUtil cacheConfig) {
        return new AuthoMsgDetailsPresenter(service, cacheConfig);
    }
}
