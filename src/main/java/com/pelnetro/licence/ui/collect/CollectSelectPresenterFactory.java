/*
 * Builds CollectSelectPresenter instances for Dagger, supplying LicenseApi, CachConfigDataUtil and
 * Gson in the order the constructor expects. create wraps three providers into a factory, get
 * resolves each provider anew on every call, and newCollectSelectPresenter builds directly from
 * ready instances.
 */
package com.pelnetro.licence.ui.collect;

import com.google.gson.Gson;
import com.pelnetro.licence.cache.CachConfigDataUtil;

import api.LicenseApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CollectSelectPresenterFactory implements Factory<CollectSelectPresenter> {
  private final Provider<LicenseApi> serviceProvider;

  private final Provider<CachConfigDataUtil> cacheUtilProvider;

  private final Provider<Gson> gsonProvider;

  public CollectSelectPresenterFactory(
      Provider<LicenseApi> serviceProvider,
      Provider<CachConfigDataUtil> cacheUtilProvider,
      Provider<Gson> gsonProvider) {
    this.serviceProvider = serviceProvider;
    this.cacheUtilProvider = cacheUtilProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public CollectSelectPresenter get() {
    // The arguments must keep the constructor's order of service, cache utility and Gson, because
    // the presenter stores each one in a matching field.
    return new CollectSelectPresenter(
        serviceProvider.get(), cacheUtilProvider.get(), gsonProvider.get());
  }

  public static CollectSelectPresenterFactory create(
      Provider<LicenseApi> serviceProvider,
      Provider<CachConfigDataUtil> cacheUtilProvider,
      Provider<Gson> gsonProvider) {
    return new CollectSelectPresenterFactory(serviceProvider, cacheUtilProvider, gsonProvider);
  }

  /**
   * Proxies {@link CollectSelectPresenter#CollectSelectPresenter(LicenseApi, CachConfigDataUtil,
   * Gson)}.
   */
  public static CollectSelectPresenter newCollectSelectPresenter(
          LicenseApi service, CachConfigDataUtil cacheUtil, Gson gson) {
    // Bypasses the providers entirely, so the caller owns the lifetime of the objects it passes
    // in.
    return new CollectSelectPresenter(service, cacheUtil, gson);
  }
}
