/*
 * Dagger-style factory that builds an AuthSelectPresenter from two providers. get delegates to
 * createPresenter, which pulls one LicenseApi and one CachConfigDataUtil and passes them to
 * newInstance, so each get call asks both providers again.
 */
package com.pelnetro.licence.ui.windowauth.select;

import api.LicenseApi;
import com.pelnetro.licence.cache.CachConfigDataUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthSelectPresenterFactory implements Factory<AuthSelectPresenter> {
  /**
   * Supplies the LicenseApi that becomes the presenter's first constructor argument.
   */
  private final Provider<LicenseApi> presenterProvider;

  private final Provider<CachConfigDataUtil> utilProvider;

  public AuthSelectPresenterFactory(Provider<LicenseApi> presenterProvider, Provider<CachConfigDataUtil> utilProvider) {
    this.presenterProvider = presenterProvider;
    this.utilProvider = utilProvider;
  }

  @Override
  public AuthSelectPresenter get() {
      return createPresenter();
  }

  public AuthSelectPresenter createPresenter() {
    return newInstance(presenterProvider.get(), utilProvider.get());
  }

  public static AuthSelectPresenterFactory create(Provider<LicenseApi> presenterProvider, Provider<CachConfigDataUtil> utilProvider) {
    return new AuthSelectPresenterFactory(presenterProvider, utilProvider);
  }

  /**
   * Bypasses the providers entirely, for callers that already hold both dependencies.
   */
  public static AuthSelectPresenter newInstance(LicenseApi presenter, CachConfigDataUtil util) {
    return new AuthSelectPresenter(presenter,util);
  }
}
