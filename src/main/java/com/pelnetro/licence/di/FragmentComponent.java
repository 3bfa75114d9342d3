package com.pelnetro.licence.di;

import com.pelnetro.licence.base.BaseFragmentInjector;
import com.pelnetro.licence.ui.license.LicenseListPresenter_Factory;
import com.pelnetro.licence.ui.license.SelectLisenceListFragment;
import com.pelnetro.licence.ui.license.print.EntrustLicenseListFragment;
import com.pelnetro.licence.ui.license.print.EntrustLicensePresenter_Factory;
import com.pelnetro.licence.ui.license.print.LicensePrintListFragment;
import com.pelnetro.licence.ui.license.print.LicensePrintPresenter;
import com.pelnetro.licence.ui.license.material.MaterialTypeListFragment;
import com.pelnetro.licence.ui.license.material.MaterialTypeListPresenter;
import com.pelnetro.licence.ui.license.publicity.InspectionFragment;
import com.pelnetro.licence.ui.license.publicity.InspectionFragmentPresenterFactory;
import com.pelnetro.licence.ui.license.publicity.PublicityFragment;
import com.pelnetro.licence.ui.license.publicity.PublicityFragmentMembersInjector;
import com.pelnetro.licence.ui.license.publicity.PublicityFragmentPresenterFactory;
import com.pelnetro.licence.ui.msg.LicenseMsgFragment;
import com.pelnetro.licence.ui.msg.LicenseMsgPresenterFactory;

/**
 * Injects each fragment of the licence module with its presenter, made by its factory or constructor.
 */
public final class FragmentComponent {
    private final AppComponent app;
    private final LicenseListPresenter_Factory licenseListPresenter;
    private final EntrustLicensePresenter_Factory entrustLicensePresenter;

    FragmentComponent(AppComponent app) {
        this.app = app;
        licenseListPresenter = LicenseListPresenter_Factory.create(app.gServiceProvider, app.licenseApiProvider, app.cacheProvider);
        entrustLicensePresenter = EntrustLicensePresenter_Factory.create(app.gServiceProvider, app.licenseApiProvider, app.cacheProvider);
    }

    public void inject(PublicityFragment fragment) {
        PublicityFragmentMembersInjector.create(
                PublicityFragmentPresenterFactory.create(app.licenseApiProvider, app.cacheProvider)).injectMembers(fragment);
    }

    public void inject(InspectionFragment fragment) {
        BaseFragmentInjector.inject(fragment, InspectionFragmentPresenterFactory.create(app.licenseApiProvider).get());
    }

    public void inject(SelectLisenceListFragment fragment) {
        BaseFragmentInjector.inject(fragment, licenseListPresenter.get());
    }

    public void inject(LicensePrintListFragment fragment) {
        BaseFragmentInjector.inject(fragment, new LicensePrintPresenter(app.gServiceProvider.get(), app.cacheProvider.get()));
    }

    public void inject(EntrustLicenseListFragment fragment) {
        BaseFragmentInjector.inject(fragment, entrustLicensePresenter.get());
    }

    public void inject(LicenseMsgFragment fragment) {
        BaseFragmentInjector.inject(fragment,
                LicenseMsgPresenterFactory.create(app.eServiceProvider, app.cacheProvider, app.licenseApiProvider).get());
    }

    public void inject(MaterialTypeListFragment fragment) {
        BaseFragmentInjector.inject(fragment, new MaterialTypeListPresenter(app.licenseApiProvider.get()));
    }
}
