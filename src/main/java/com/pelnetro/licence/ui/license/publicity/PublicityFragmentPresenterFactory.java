/*
 * Builds PublicityFragmentPresenter instances from two providers: one for the LicenseApi and one
 * for the CachConfigDataUtil that holds the search history. get and createPresenter ask both
 * providers on every call and return a new presenter. create just stores the providers, and
 * newInstance takes ready objects.
 */
package com.pelnetro.licence.ui.license.publicity;

import com.pelnetro.licence.cache.CachConfigDataUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

import api.LicenseApi;

public final class PublicityFragmentPresenterFactory implements Factory<PublicityFragmentPresenter> {
  private final Provider<LicenseApi> repositoryProvider;

  private final Provider<CachConfigDataUtil> configDataProvider;

  public PublicityFragmentPresenterFactory(
      Provider<LicenseApi> repositoryProvider, Provider<CachConfigDataUtil> configDataProvider) {
    this.repositoryProvider = repositoryProvider;
    this.configDataProvider = configDataProvider;
  }

  @Override public PublicityFragmentPresenter get() {
    return createPresenter();
  }

  public PublicityFragmentPresenter createPresenter() {
    // The repository provider is called before the cache provider, matching the constructor's
    // parameter order.
    return new PublicityFragmentPresenter(repositoryProvider.get(), configDataProvider.get());
  }

  public static PublicityFragmentPresenterFactory create(
      Provider<LicenseApi> repositoryProvider, Provider<CachConfigDataUtil> configDataProvider) {
    // No provider is called here; both are kept for later get calls.
    return new PublicityFragmentPresenterFactory(repositoryProvider, configDataProvider);
  }

  /**
   * Proxies {@link PublicityFragmentPresenter#PublicityFragmentPresenter(LicenseApi,
   * CachConfigDataUtil)}.
   */
  public static PublicityFragmentPresenter newInstance(
      LicenseApi repository, CachConfigDataUtil configData) {
    return new PublicityFragmentPresenter(repository, configData);
  }
}
