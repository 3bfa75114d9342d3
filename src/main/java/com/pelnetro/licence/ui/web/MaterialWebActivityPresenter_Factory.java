/*
 * Dagger factory for MaterialWebActivityPresenter: get() pulls a cache utility and a LicenseApi
 * from the stored providers on each call and passes them to the constructor, so every call yields
 * a new presenter. create wraps the two providers, while newInstance takes ready values directly.
 */
package com.pelnetro.licence.ui.web;

import com.pelnetro.licence.cache.CachConfigDataUtil;

import dagger.internal.Factory;

import javax.inject.Provider;

import api.LicenseApi;

public final class MaterialWebActivityPresenter_Factory implements Factory<MaterialWebActivityPresenter> {
  private final Provider<CachConfigDataUtil> cachConfigDataUtilProvider;

  private final Provider<LicenseApi> lincenseApiProvider;

  public MaterialWebActivityPresenter_Factory(
      Provider<CachConfigDataUtil> cachConfigDataUtilProvider,
      Provider<LicenseApi> lincenseApiProvider) {
    this.cachConfigDataUtilProvider = cachConfigDataUtilProvider;
    this.lincenseApiProvider = lincenseApiProvider;
  }

  @Override
  public MaterialWebActivityPresenter get() {
    return new MaterialWebActivityPresenter(cachConfigDataUtilProvider.get(), lincenseApiProvider.get());
  }

  public static MaterialWebActivityPresenter_Factory create(
      Provider<CachConfigDataUtil> cachConfigDataUtilProvider,
      Provider<LicenseApi> lincenseApiProvider) {
    return new MaterialWebActivityPresenter_Factory(cachConfigDataUtilProvider, lincenseApiProvider);
  }

  /**
   * Bypasses the providers, for callers that already hold both dependencies.
   */
  public static MaterialWebActivityPresenter newInstance(
      CachConfigDataUtil cachConfigDataUtil, LicenseApi lincenseApi) {
    return new MaterialWebActivityPresenter(cachConfigDataUtil, lincenseApi);
  }
}
