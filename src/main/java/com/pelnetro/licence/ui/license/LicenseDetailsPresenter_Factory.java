/*
 * Dagger factory that builds LicenseDetailsPresenter from three providers. get() asks each
 * provider for an instance on every call and passes them to the constructor in the order
 * LicenseApi, cache util, DownloadApi, so each call yields a new presenter. create wraps the
 * providers, and newLicenseDetailsPresenter builds a presenter from instances the caller already
 * has.
 */
package com.pelnetro.licence.ui.license;

import com.pelnetro.licence.cache.CachConfigDataUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LicenseDetailsPresenter_Factory implements Factory<LicenseDetailsPresenter> {
  private final Provider<LicenseApis.LicenseApi> licenseApiProvider;

  private final Provider<CachConfigDataUtil> cacheUtilProvider;

  private final Provider<LicenseApis.DownloadApi> downloadApiProvider;

  public LicenseDetailsPresenter_Factory(
      Provider<LicenseApis.LicenseApi> licenseApiProvider,
      Provider<CachConfigDataUtil> cacheUtilProvider,
      Provider<LicenseApis.DownloadApi> downloadApiProvider) {
    this.licenseApiProvider = licenseApiProvider;
    this.cacheUtilProvider = cacheUtilProvider;
    this.downloadApiProvider = downloadApiProvider;
  }

  @Override
  public LicenseDetailsPresenter get() {
    // Providers are resolved at call time rather than in the factory constructor, so any scoping
    // or reuse depends on each provider.
    return new LicenseDetailsPresenter(
        licenseApiProvider.get(), cacheUtilProvider.get(), downloadApiProvider.get());
  }

  public static LicenseDetailsPresenter_Factory create(
      Provider<LicenseApis.LicenseApi> licenseApiProvider,
      Provider<CachConfigDataUtil> cacheUtilProvider,
      Provider<LicenseApis.DownloadApi> downloadApiProvider) {
    return new LicenseDetailsPresenter_Factory(
        licenseApiProvider, cacheUtilProvider, downloadApiProvider);
  }

  /** Proxies {@link LicenseDetailsPresenter#LicenseDetailsPresenter(LicenseApis.LicenseApi, CachConfigDataUtil, LicenseApis.DownloadApi)}. */
  public static LicenseDetailsPresenter newLicenseDetailsPresenter(
      LicenseApis.LicenseApi licenseApi, CachConfigDataUtil cacheUtil, LicenseApis.DownloadApi downloadApi) {
    // Skips the providers entirely and uses the given instances.
    return new LicenseDetailsPresenter(licenseApi, cacheUtil, downloadApi);
  }
}
