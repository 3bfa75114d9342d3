/*
 * Fragment counterpart of the activity injectors. injectMembers gets a new
 * PublicityFragmentPresenter from the provider each time and hands it, with the fragment, to
 * BaseFragmentInjector.inject rather than the activity helper.
 */
package com.pelnetro.licence.ui.license.publicity;

import com.pelnetro.licence.base.BaseFragmentInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PublicityFragmentMembersInjector implements MembersInjector<PublicityFragment> {
  private final Provider<PublicityFragmentPresenter> provider;

  public PublicityFragmentMembersInjector(Provider<PublicityFragmentPresenter> provider) {
    this.provider = provider;
  }

  public static MembersInjector<PublicityFragment> create(
      Provider<PublicityFragmentPresenter> provider) {
    return new PublicityFragmentMembersInjector(provider);
  }

  @Override public void injectMembers(PublicityFragment instance) {
    BaseFragmentInjector.inject(instance, provider.get());
  }
}
