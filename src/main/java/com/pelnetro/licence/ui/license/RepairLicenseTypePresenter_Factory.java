/*
 * Dagger factory for RepairLicenseTypePresenter that stores a LicenseApi provider and a
 * cache-utility provider. get() asks both providers for a value and builds a new presenter on
 * every call.
 */
package com.pelnetro.licence.ui.license;

import com.pelnetro.licence.cache.CachConfigDataUtil;

import api.LicenseApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RepairLicenseTypePresenter_Factory implements Factory<RepairLicenseTypePresenter> {
  private final Provider<LicenseApi> licenseServiceProvider;

  private final Provider<CachConfigDataUtil> cacheUtilProvider;

  public RepairLicenseTypePresenter_Factory(
      Provider<LicenseApi> licenseServiceProvider,
      Provider<CachConfigDataUtil> cacheUtilProvider
  ) {
    this.licenseServiceProvider = licenseServiceProvider;

    this.cacheUtilProvider = cacheUtilProvider;
  }

  @Override
  public RepairLicenseTypePresenter get() {
    // Providers are read in constructor order: LicenseApi first, then the cache utility.
    return new RepairLicenseTypePresenter(
        licenseServiceProvider.get(), cacheUtilProvider.get());
  }

  /**
   * Only stores the providers, and nothing is resolved until get() runs.
   */
  public static RepairLicenseTypePresenter_Factory create(
      Provider<LicenseApi> licenseServiceProvider,
      Provider<CachConfigDataUtil> cacheUtilProvider) {
    return new RepairLicenseTypePresenter_Factory(
        licenseServiceProvider, cacheUtilProvider);
  }

  /**
   * Proxies {@link RepairLicenseTypePresenter#RepairLicenseTypePresenter(LicenseApi,CachConfigDataUtil)}.
   */
  public static RepairLicenseTypePresenter newRepairLicenseTypePresenter(LicenseApi licenseService, CachConfigDataUtil cacheUtil) {
    return new RepairLicenseTypePresenter(licenseService,cacheUtil);
  }
}
