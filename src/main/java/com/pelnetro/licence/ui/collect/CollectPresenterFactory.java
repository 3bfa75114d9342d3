/*
 * Builds CollectPresenter instances for Dagger from a LicenseApi and a CachConfigDataUtil. The
 * instance path asks both providers on every get call, while the static newCollectPresenter takes
 * ready objects and skips the providers.
 */
package com.pelnetro.licence.ui.collect;

import api.LicenseApi;

import com.pelnetro.licence.cache.CachConfigDataUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CollectPresenterFactory implements Factory<CollectPresenter> {
  private final Provider<LicenseApi> apiProvider;

  private final Provider<CachConfigDataUtil> cacheUtilProvider;

  public CollectPresenterFactory(
      Provider<LicenseApi> apiProvider, Provider<CachConfigDataUtil> cacheUtilProvider) {
    this.apiProvider = apiProvider;
    this.cacheUtilProvider = cacheUtilProvider;
  }

  @Override
  public CollectPresenter get() {
    // Each call asks both providers again and returns a new presenter, so nothing is cached at
    // this level.
    return new CollectPresenter(apiProvider.get(), cacheUtilProvider.get());
  }

  public static CollectPresenterFactory create(
      Provider<LicenseApi> apiProvider, Provider<CachConfigDataUtil> cacheUtilProvider) {
    return new CollectPresenterFactory(apiProvider, cacheUtilProvider);
  }

  /** Proxies {@link CollectPresenter#CollectPresenter(LicenseApi, CachConfigDataUtil)}. */
  public static CollectPresenter newCollectPresenter(
          LicenseApi api, CachConfigDataUtil cacheUtil) {
    return new CollectPresenter(api, cacheUtil);
  }
}
