/*
 * Supplies EntrustLicensePresenter instances for Dagger dependency injection. Each get() pulls a
 * fresh value from all three providers and builds a new presenter, so nothing is cached here.
 * create wraps providers into a factory, and newInstance builds a presenter directly from ready
 * values.
 */
package com.pelnetro.licence.ui.license.print;

import com.pelnetro.licence.cache.CachConfigDataUtil;

import api.GService;
import api.LicenseApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EntrustLicensePresenter_Factory implements Factory<EntrustLicensePresenter> {
  private final Provider<GService> serviceProvider;

  private final Provider<LicenseApi> apiProvider;

  private final Provider<CachConfigDataUtil> cacheUtilProvider;

  public EntrustLicensePresenter_Factory(
      Provider<GService> serviceProvider,
      Provider<LicenseApi> apiProvider,
      Provider<CachConfigDataUtil> cacheUtilProvider) {
    this.serviceProvider = serviceProvider;
    this.apiProvider = apiProvider;
    this.cacheUtilProvider = cacheUtilProvider;
  }

  @Override
  public EntrustLicensePresenter get() {
    return createPresenter();
  }

  public EntrustLicensePresenter createPresenter() {
    // Arguments follow the constructor's order: service, API, then cache utility.
    return new EntrustLicensePresenter(
        serviceProvider.get(), apiProvider.get(), cacheUtilProvider.get());
  }

  public static EntrustLicensePresenter_Factory create(
      Provider<GService> serviceProvider,
      Provider<LicenseApi> apiProvider,
      Provider<CachConfigDataUtil> cacheUtilProvider) {
    return new EntrustLicensePresenter_Factory(serviceProvider, apiProvider, cacheUtilProvider);
  }

  public static EntrustLicensePresenter newInstance(
      GService dataModel, LicenseApi apiService, CachConfigDataUtil cacheConfigUtil) {
    return new EntrustLicensePresenter(dataModel, apiService, cacheConfigUtil);
  }
}
