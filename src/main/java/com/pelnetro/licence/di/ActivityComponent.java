package com.pelnetro.licence.di;

import com.pelnetro.licence.base.BaseActivityInjector;
import com.pelnetro.licence.ui.license.material.MaterialTypeChooseActivity;
import com.pelnetro.licence.ui.license.material.MaterialTypeListPresenter;
import com.pelnetro.licence.ui.license.publicity.InspectionGetActivity;
import com.pelnetro.licence.ui.license.publicity.InspectionGetActivityMembersInjector;
import com.pelnetro.licence.ui.license.publicity.InspectionGetPresenterFactory;
import com.pelnetro.licence.ui.license.publicity.LicenseDetailPresenter;
import com.pelnetro.licence.ui.license.publicity.NewPublicityActivity;
import com.pelnetro.licence.ui.license.publicity.NewPublicityActivityMembersInjector;
import com.pelnetro.licence.ui.license.publicity.NewPublicityPresenterFactory;
import com.pelnetro.licence.ui.license.publicity.PublicityActivity;
import com.pelnetro.licence.ui.license.publicity.PublicityActivityMembersInjector;
import com.pelnetro.licence.ui.license.publicity.PublicityGetLiceActivity;
import com.pelnetro.licence.ui.license.publicity.PublicityGetLiceActivityMembersInjector;
import com.pelnetro.licence.ui.license.publicity.PublicityGetLicePresenterFactory;
import com.pelnetro.licence.ui.license.publicity.PublicityPresenterFactory;
import com.pelnetro.licence.ui.license.publicity.PublictyLicenseDitaileActivity;
import com.pelnetro.licence.ui.license.publicity.SelectPublicTypeActivity;

/**
 * Injects each screen of the licence module with its presenter, made by its factory (each built once here).
 */
public final class ActivityComponent {
    private final AppComponent app;

    ActivityComponent(AppComponent app) {
        this.app = app;
    }

    // publicity, inspection and materials (h17b)
    public void inject(PublicityActivity activity) {
        PublicityActivityMembersInjector.create(PublicityPresenterFactory.getInstance()).injectMembers(activity);
    }

    public void inject(NewPublicityActivity activity) {
        NewPublicityActivityMembersInjector.create(NewPublicityPresenterFactory.create(app.cacheProvider)).injectMembers(activity);
    }

    public void inject(PublicityGetLiceActivity activity) {
        PublicityGetLiceActivityMembersInjector.create(
                PublicityGetLicePresenterFactory.create(app.licenseApiProvider, app.cacheProvider)).injectMembers(activity);
    }

    public void inject(InspectionGetActivity activity) {
        InspectionGetActivityMembersInjector.create(InspectionGetPresenterFactory.create(app.licenseApiProvider)).injectMembers(activity);
    }

    public void inject(SelectPublicTypeActivity activity) {
        BaseActivityInjector.inject(activity, new MaterialTypeListPresenter(app.licenseApiProvider.get()));
    }

    public void inject(PublictyLicenseDitaileActivity activity) {
        BaseActivityInjector.inject(activity, new LicenseDetailPresenter(app.licenseApiProvider.get()));
    }

    public void inject(MaterialTypeChooseActivity activity) {
        BaseActivityInjector.inject(activity, new LicenseDetailPresenter(app.licenseApiProvider.get()));
    }
}
