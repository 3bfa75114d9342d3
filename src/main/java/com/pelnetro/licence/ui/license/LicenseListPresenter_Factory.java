/*
 * Dagger factory that builds LicenseListPresenter instances from three providers. get() asks each
 * provider for a value and constructs a new presenter on every call. create() only wraps the
 * providers. newLicenseListPresenter builds a presenter directly from dependencies the caller has
 * already resolved, without any provider.
 */
package com.pelnetro.licence.ui.license;

import com.pelnetro.licence.cache.CachConfigDataUtil;

import api.GService;
import api.LicenseApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LicenseListPresenter_Factory implements Factory<LicenseListPresenter> {
  private final Provider<GService> licenseServiceProvider;
  private final Provider<LicenseApi> repairServiceProvider;
  private final Provider<CachConfigDataUtil> cacheUtilProvider;

  public LicenseListPresenter_Factory(
          Provider<GService> licenseServiceProvider,
          Provider<LicenseApi> repairServiceProvider,
          Provider<CachConfigDataUtil> cacheUtilProvider
  ) {
    this.licenseServiceProvider = licenseServiceProvider;

    this.repairServiceProvider = repairServiceProvider;

    this.cacheUtilProvider = cacheUtilProvider;
  }

  @Override
  public LicenseListPresenter get() {
    // Providers are read in constructor order: GService, then LicenseApi, then the cache utility.
    // Each call yields a separate presenter.
    return new LicenseListPresenter(
        licenseServiceProvider.get(), repairServiceProvider.get(), cacheUtilProvider.get());
  }

  /**
   * Only stores the providers, and none of them is queried until get() runs.
   */
  public static LicenseListPresenter_Factory create(
          Provider<GService> licenseServiceProvider,
          Provider<LicenseApi> repairServiceProvider,
          Provider<CachConfigDataUtil> cacheUtilProvider) {
    return new LicenseListPresenter_Factory(
        licenseServiceProvider, repairServiceProvider, cacheUtilProvider);
  }

  /**
   * Proxies {@link LicenseListPresenter#LicenseListPresenter(GService,LicenseApi,CachConfigDataUtil)}.
   */
  public static LicenseListPresenter newLicenseListPresenter(GService licenseService, LicenseApi repairService, CachConfigDataUtil cacheUtil) {
    return new LicenseListPresenter(licenseService,repairService,cacheUtil);
  }
}
