/*
 * Injects PublicityActivity. Each injectMembers call takes a PublicityPresenter from the provider
 * and passes both to BaseActivityInjector.inject; create wraps the provider behind the
 * MembersInjector interface.
 */
package com.pelnetro.licence.ui.license.publicity;

import com.pelnetro.licence.base.BaseActivityInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PublicityActivityMembersInjector implements MembersInjector<PublicityActivity> {
  private final Provider<PublicityPresenter> provider;

  public PublicityActivityMembersInjector(Provider<PublicityPresenter> provider) {
    this.provider = provider;
  }

  public static MembersInjector<PublicityActivity> create(Provider<PublicityPresenter> provider) {
    return new PublicityActivityMembersInjector(provider);
  }

  @Override public void injectMembers(PublicityActivity instance) {
    BaseActivityInjector.inject(instance, provider.get());
  }
}
