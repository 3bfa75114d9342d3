/*
 * Dagger factory for RepairLicensePresenter that holds a LicenseApi provider and a cache-utility
 * provider. get() asks both providers for a value and constructs a new presenter on each call.
 */
package com.pelnetro.licence.ui.license;

import com.pelnetro.licence.cache.CachConfigDataUtil;

import api.LicenseApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RepairLicensePresenter_Factory implements Factory<RepairLicensePresenter> {
  private final Provider<LicenseApi> licenseServiceProvider;

  private final Provider<CachConfigDataUtil> cacheUtilProvider;

  public RepairLicensePresenter_Factory(
      Provider<LicenseApi> licenseServiceProvider,
      Provider<CachConfigDataUtil> cacheUtilProvider
  ) {
    this.licenseServiceProvider = licenseServiceProvider;

    this.cacheUtilProvider = cacheUtilProvider;
  }

  @Override
  public RepairLicensePresenter get() {
    // Providers are read in constructor order, LicenseApi first.
    return new RepairLicensePresenter(
        licenseServiceProvider.get(), cacheUtilProvider.get());
  }

  /**
   * Only stores the providers, and neither is queried until get() runs.
   */
  public static RepairLicensePresenter_Factory create(
      Provider<LicenseApi> licenseServiceProvider,
      Provider<CachConfigDataUtil> cacheUtilProvider) {
    return new RepairLicensePresenter_Factory(
        licenseServiceProvider, cacheUtilProvider);
  }

  /**
   * Proxies {@link RepairLicensePresenter#RepairLicensePresenter(LicenseApi,CachConfigDataUtil)}.
   */
  public static RepairLicensePresenter newRepairLicensePresenter(LicenseApi licenseService, CachConfigDataUtil cacheUtil) {
    return new RepairLicensePresenter(licenseService,cacheUtil);
  }
}
