/*
 * Injects PublicityGetLiceActivity. Each injectMembers call takes a new PublicityGetLicePresenter
 * from the provider and passes it, with the activity, to BaseActivityInjector.inject. The static
 * create method only wraps the provider and exposes the result as a MembersInjector.
 */
package com.pelnetro.licence.ui.license.publicity;

import com.pelnetro.licence.base.BaseActivityInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PublicityGetLiceActivityMembersInjector
    implements MembersInjector<PublicityGetLiceActivity> {
  private final Provider<PublicityGetLicePresenter> provider;

  public PublicityGetLiceActivityMembersInjector(Provider<PublicityGetLicePresenter> provider) {
    this.provider = provider;
  }

  public static MembersInjector<PublicityGetLiceActivity> create(
      Provider<PublicityGetLicePresenter> provider) {
    return new PublicityGetLiceActivityMembersInjector(provider);
  }

  @Override public void injectMembers(PublicityGetLiceActivity instance) {
    BaseActivityInjector.inject(instance, provider.get());
  }
}
