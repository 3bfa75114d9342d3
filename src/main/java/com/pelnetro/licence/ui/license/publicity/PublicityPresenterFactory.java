/*
 * Factory for the dependency-free PublicityPresenter. One shared factory object is kept in a
 * static field and returned by getInstance, while get, createPresenter and newInstance each build
 * a new presenter.
 */
package com.pelnetro.licence.ui.license.publicity;

import dagger.internal.Factory;

public final class PublicityPresenterFactory implements Factory<PublicityPresenter> {
  /**
   * Created once at class load; the factory holds no state, so sharing it is enough.
   */
  private static final PublicityPresenterFactory instance = new PublicityPresenterFactory();

  @Override public PublicityPresenter get() {
    return createPresenter();
  }

  public PublicityPresenter createPresenter() {
    return new PublicityPresenter();
  }

  public static PublicityPresenterFactory getInstance() {
    return instance;
  }

  /** Proxies {@link PublicityPresenter#PublicityPresenter()}. */
  public static PublicityPresenter newInstance() {
    return new PublicityPresenter();
  }
}
