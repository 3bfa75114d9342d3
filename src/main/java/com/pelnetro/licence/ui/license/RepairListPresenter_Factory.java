/*
 * Dagger factory for RepairListPresenter that holds a LicenseApi provider and a cache-utility
 * provider. get() asks each provider for a value and constructs a new presenter on every call.
 */
package com.pelnetro.licence.ui.license;

import com.pelnetro.licence.cache.CachConfigDataUtil;

import api.LicenseApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RepairListPresenter_Factory implements Factory<RepairListPresenter> {
  private final Provider<LicenseApi> licenseServiceProvider;

  private final Provider<CachConfigDataUtil> cacheUtilProvider;

  public RepairListPresenter_Factory(
      Provider<LicenseApi> licenseServiceProvider,
      Provider<CachConfigDataUtil> cacheUtilProvider
  ) {
    this.licenseServiceProvider = licenseServiceProvider;

    this.cacheUtilProvider = cacheUtilProvider;
  }

  @Override
  public RepairListPresenter get() {
    // Providers are read in constructor order: LicenseApi, then the cache utility.
    return new RepairListPresenter(
        licenseServiceProvider.get(), cacheUtilProvider.get());
  }

  /**
   * Only stores the providers, and neither is queried until get() runs.
   */
  public static RepairListPresenter_Factory create(
      Provider<LicenseApi> licenseServiceProvider,
      Provider<CachConfigDataUtil> cacheUtilProvider) {
    return new RepairListPresenter_Factory(
        licenseServiceProvider, cacheUtilProvider);
  }

  /**
   * Proxies {@link RepairListPresenter#RepairListPresenter(LicenseApi,CachConfigDataUtil)}.
   */
  public static RepairListPresenter newRepairListPresenter(LicenseApi licenseService, CachConfigDataUtil cacheUtil) {
    return new RepairListPresenter(licenseService,cacheUtil);
  }
}
