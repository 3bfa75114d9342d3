/*
 * Supplies InspectionGetActivity with its presenter. Each injectMembers call obtains a new
 * InspectionGetPresenter from the provider and hands it, with the activity, to
 * BaseActivityInjector.inject.
 */
package com.pelnetro.licence.ui.license.publicity;

import com.pelnetro.licence.base.BaseActivityInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class InspectionGetActivityMembersInjector
    implements MembersInjector<InspectionGetActivity> {
  private final Provider<InspectionGetPresenter> presenterProvider;

  public InspectionGetActivityMembersInjector(Provider<InspectionGetPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  /**
   * Returns the injector typed as the MembersInjector interface and only wraps the provider.
   */
  public static MembersInjector<InspectionGetActivity> create(
      Provider<InspectionGetPresenter> presenterProvider) {
    return new InspectionGetActivityMembersInjector(presenterProvider);
  }

  @Override public void injectMembers(InspectionGetActivity instance) {
    BaseActivityInjector.inject(instance, presenterProvider.get());
  }
}
