/*
 * Builds CollectStatePresenter instances for Dagger from a single LicenseApi provider, or directly
 * from a LicenseApi through the static newCollectStatePresenter.
 */
package com.pelnetro.licence.ui.collect;

import api.LicenseApi;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CollectStatePresenterFactory implements Factory<CollectStatePresenter> {
  private final Provider<LicenseApi> serviceProvider;

  public CollectStatePresenterFactory(Provider<LicenseApi> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public CollectStatePresenter get() {
    // Resolves the provider on every call, so each get returns a new presenter.
    return new CollectStatePresenter(serviceProvider.get());
  }

  public static CollectStatePresenterFactory create(Provider<LicenseApi> serviceProvider) {
    return new CollectStatePresenterFactory(serviceProvider);
  }

  /** Proxies {@link CollectStatePresenter#CollectStatePresenter(LicenseApi)}. */
  public static CollectStatePresenter newCollectStatePresenter(LicenseApi service) {
    return new CollectStatePresenter(service);
  }
}
