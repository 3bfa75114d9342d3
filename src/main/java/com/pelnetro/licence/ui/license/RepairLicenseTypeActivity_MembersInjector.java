/*
 * Injects a SelectRepairLicenseTypeActivity by taking a RepairLicenseTypePresenter from the
 * provider and delegating the wiring to BaseActivityInjector.inject. The provider is asked again
 * on every injectMembers call, so each activity gets whatever the provider returns at that moment.
 */
package com.pelnetro.licence.ui.license;

import com.pelnetro.licence.base.BaseActivityInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class RepairLicenseTypeActivity_MembersInjector implements MembersInjector<SelectRepairLicenseTypeActivity> {
  private final Provider<RepairLicenseTypePresenter> presenterProvider;

  public RepairLicenseTypeActivity_MembersInjector(
      Provider<RepairLicenseTypePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static MembersInjector<SelectRepairLicenseTypeActivity> create(
      Provider<RepairLicenseTypePresenter> presenterProvider) {
    return new RepairLicenseTypeActivity_MembersInjector(presenterProvider);
  }

  @Override
  public void injectMembers(SelectRepairLicenseTypeActivity instance) {
    BaseActivityInjector.inject(instance, presenterProvider.get());
  }
}
