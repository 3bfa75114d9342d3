/*
 * Gives NewPublicityActivity its presenter. Each injectMembers call takes a new
 * NewPublicityPresenter from the provider and passes it, with the activity, to
 * BaseActivityInjector.inject. create only wraps the provider.
 */
package com.pelnetro.licence.ui.license.publicity;

import com.pelnetro.licence.base.BaseActivityInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NewPublicityActivityMembersInjector
    implements MembersInjector<NewPublicityActivity> {
  private final Provider<NewPublicityPresenter> provider;

  public NewPublicityActivityMembersInjector(Provider<NewPublicityPresenter> provider) {
    this.provider = provider;
  }

  public static MembersInjector<NewPublicityActivity> create(
      Provider<NewPublicityPresenter> provider) {
    return new NewPublicityActivityMembersInjector(provider);
  }

  @Override public void injectMembers(NewPublicityActivity instance) {
    BaseActivityInjector.inject(instance, provider.get());
  }
}
