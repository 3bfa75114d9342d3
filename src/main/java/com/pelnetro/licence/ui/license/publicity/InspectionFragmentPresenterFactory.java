/*
 * Builds InspectionFragmentPresenter instances for the dependency injector. get delegates to
 * createPresenter, which makes a new presenter on every call and asks the provider for a
 * LicenseApi each time. newInstance skips the provider and takes the repository directly.
 */
package com.pelnetro.licence.ui.license.publicity;

import dagger.internal.Factory;

import javax.inject.Provider;

import api.LicenseApi;

public final class InspectionFragmentPresenterFactory implements Factory<InspectionFragmentPresenter> {
  private final Provider<LicenseApi> provider;

  public InspectionFragmentPresenterFactory(Provider<LicenseApi> provider) {
    this.provider = provider;
  }

  @Override public InspectionFragmentPresenter get() {
    return createPresenter();
  }

  public InspectionFragmentPresenter createPresenter() {
    return new InspectionFragmentPresenter(provider.get());
  }

  /**
   * Only stores the provider, so no repository is requested until get runs.
   */
  public static InspectionFragmentPresenterFactory create(Provider<LicenseApi> provider) {
    return new InspectionFragmentPresenterFactory(provider);
  }

  /** Proxies {@link InspectionFragmentPresenter#InspectionFragmentPresenter(LicenseApi)}. */
  public static InspectionFragmentPresenter newInstance(LicenseApi repository) {
    return new InspectionFragmentPresenter(repository);
  }
}
