/*
 * Creates InspectionGetPresenter objects for injection. get delegates to createPresenter, which
 * builds a new presenter around a LicenseApi fetched from the provider on each call.
 */
package com.pelnetro.licence.ui.license.publicity;

import dagger.internal.Factory;

import javax.inject.Provider;

import api.LicenseApi;

public final class InspectionGetPresenterFactory implements Factory<InspectionGetPresenter> {
  private final Provider<LicenseApi> provider;

  public InspectionGetPresenterFactory(Provider<LicenseApi> provider) {
    this.provider = provider;
  }

  @Override public InspectionGetPresenter get() {
    return createPresenter();
  }

  public InspectionGetPresenter createPresenter() {
    return new InspectionGetPresenter(provider.get());
  }

  /**
   * Wraps the provider without calling it.
   */
  public static InspectionGetPresenterFactory create(Provider<LicenseApi> provider) {
    return new InspectionGetPresenterFactory(provider);
  }

  /** Proxies {@link InspectionGetPresenter#InspectionGetPresenter(LicenseApi)}. */
  public static InspectionGetPresenter newInstance(LicenseApi repository) {
    return new InspectionGetPresenter(repository);
  }
}
