/*
 * Produces NewPublicityPresenter instances for the injector. Each get goes through createPresenter
 * and builds a new presenter around whatever CachConfigDataUtil the provider returns at that
 * moment. newInstance takes the cache object directly instead.
 */
package com.pelnetro.licence.ui.license.publicity;

import com.pelnetro.licence.cache.CachConfigDataUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NewPublicityPresenterFactory implements Factory<NewPublicityPresenter> {
  private final Provider<CachConfigDataUtil> provider;

  public NewPublicityPresenterFactory(Provider<CachConfigDataUtil> provider) {
    this.provider = provider;
  }

  @Override public NewPublicityPresenter get() {
    return createPresenter();
  }

  public NewPublicityPresenter createPresenter() {
    return new NewPublicityPresenter(provider.get());
  }

  /**
   * Only stores the provider; the cache object is not requested here.
   */
  public static NewPublicityPresenterFactory create(Provider<CachConfigDataUtil> provider) {
    return new NewPublicityPresenterFactory(provider);
  }

  /** Proxies {@link NewPublicityPresenter#NewPublicityPresenter(CachConfigDataUtil)}. */
  public static NewPublicityPresenter newInstance(CachConfigDataUtil configData) {
    return new NewPublicityPresenter(configData);
  }
}
