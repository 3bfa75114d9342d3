package com.pelnetro.licence.ui.license.publicity;

import com.pelnetro.licence.cache.CachConfigDataUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

import api.LicenseApi;

/**
 * Creates PublicityGetLicePresenter instances from a LicenseApi provider and a CachConfigDataUtil
 * provider. get delegates to createPresenter, which queries both providers and builds a new
 * presenter on every call. create only stores the two providers, and newInstance builds a
 * presenter from objects the caller already has.
 */
public final class PublicityGetLicePresenterFactory implements Factory<PublicityGetLicePresenter> {
  private final Provider<LicenseApi> repositoryProvider;

  private final Provider<CachConfigDataUtil> configDataProvider;

  public PublicityGetLicePresenterFactory(
      Provider<LicenseApi> repositoryProvider, Provider<CachConfigDataUtil> configDataProvider) {
    this.repositoryProvider = repositoryProvider;
    this.configDataProvider = configDataProvider;
  }

  @Override public PublicityGetLicePresenter get() {
    return createPresenter();
  }

  public PublicityGetLicePresenter createPresenter() {
    // Asks the repository provider first, then the cache provider, in constructor parameter order.
    return new PublicityGetLicePresenter(repositoryProvider.get(), configDataProvider.get());
  }

  public static PublicityGetLicePresenterFactory create(
      Provider<LicenseApi> repositoryProvider, Provider<CachConfigDataUtil> configDataProvider) {
    // Neither provider is called here; they are used later by get.
    return new PublicityGetLicePresenterFactory(repositoryProvider, configDataProvider);
  }

  /**
   * Proxies {@link PublicityGetLicePresenter#PublicityGetLicePresenter(LicenseApi,
   * CachConfigDataUtil)}.
   */
  public static PublicityGetLicePresenter newInstance(
      LicenseApi repository, CachConfigDataUtil configData) {
    return new PublicityGetLicePresenter(repository, configData);
  }
}
