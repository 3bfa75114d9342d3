package com.pelnetro.licence.di;

import com.pelnetro.licence.base.BaseActivityInjector;
import com.pelnetro.licence.ui.collect.CollectLicenseStateActivity;
import com.pelnetro.licence.ui.collect.CollectSelectActivity;
import com.pelnetro.licence.ui.collect.CollectSelectPresenterFactory;
import com.pelnetro.licence.ui.collect.CollectStatePresenterFactory;
import com.pelnetro.licence.ui.license.material.MaterialSignerActivity;
import com.pelnetro.licence.ui.license.material.MaterialSignerPresenter;
import com.pelnetro.licence.ui.license.material.MaterialTypeChooseActivity;
import com.pelnetro.licence.ui.license.LicenseApis;
import com.pelnetro.licence.ui.license.LicenseDetailsActivity;
import com.pelnetro.licence.ui.license.LicenseDetailsPresenter_Factory;
import com.pelnetro.licence.ui.license.RepairLicenseInquireActivity;
import com.pelnetro.licence.ui.license.RepairLicensePresenter_Factory;
import com.pelnetro.licence.ui.license.RepairLicenseTypeActivity_MembersInjector;
import com.pelnetro.licence.ui.license.RepairLicenseTypePresenter_Factory;
import com.pelnetro.licence.ui.license.RepairListActivity;
import com.pelnetro.licence.ui.license.RepairListPresenter_Factory;
import com.pelnetro.licence.ui.license.SelectLicenseListActivity;
import com.pelnetro.licence.ui.license.SelectLicenseListPresenter;
import com.pelnetro.licence.ui.license.SelectRepairLicenseTypeActivity;
import com.pelnetro.licence.ui.license.print.LicensePrintMainActivity;
import com.pelnetro.licence.ui.license.print.LicensePrintMainPresenter;
import com.pelnetro.licence.ui.license.print.QrcodeLicensePrintListActivity;
import com.pelnetro.licence.ui.license.print.QrcodeLicensePrintListPresenter;
import com.pelnetro.licence.ui.zxing.PersonQrCodeInfoActivity;
import com.pelnetro.licence.ui.zxing.PersonQrCodeInfoPresenter;
import com.pelnetro.licence.ui.zxing.QRCodeActivity;
import com.pelnetro.licence.ui.zxing.QRCodePresenter;
import com.pelnetro.licence.ui.zxing.WindowsQrCodeLoginActivity;
import com.pelnetro.licence.ui.zxing.WindowsQrCodeLoginPresenter;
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
import com.pelnetro.licence.ui.msg.AuthoMsgDeatilsActivity;
import com.pelnetro.licence.ui.msg.AuthoMsgDetailsPresenterFactory;
import com.pelnetro.licence.ui.web.MaterialWebActivity;
import com.pelnetro.licence.ui.web.MaterialWebActivityPresenter_Factory;

import dagger.MembersInjector;

/**
 * Injects each screen of the licence module with its presenter, made by its factory or constructor.
 */
public final class ActivityComponent {
    private final AppComponent app;
    private final RepairListPresenter_Factory repairListPresenter;
    private final RepairLicensePresenter_Factory repairLicensePresenter;
    private final MembersInjector<SelectRepairLicenseTypeActivity> selectRepairLicenseTypeInjector;
    private final LicenseDetailsPresenter_Factory licenseDetailsPresenter;

    ActivityComponent(AppComponent app) {
        this.app = app;
        repairListPresenter = RepairListPresenter_Factory.create(app.licenseApiProvider, app.cacheProvider);
        repairLicensePresenter = RepairLicensePresenter_Factory.create(app.licenseApiProvider, app.cacheProvider);
        selectRepairLicenseTypeInjector = RepairLicenseTypeActivity_MembersInjector.create(
                RepairLicenseTypePresenter_Factory.create(app.licenseApiProvider, app.cacheProvider));
        licenseDetailsPresenter = LicenseDetailsPresenter_Factory.create(
                () -> new LicenseApis.LicenseApi(app.licenceApiProvider.get()), app.cacheProvider,
                () -> new LicenseApis.DownloadApi(app.licenceApiProvider.get()));
    }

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

    public void inject(MaterialWebActivity activity) {
        BaseActivityInjector.inject(activity, MaterialWebActivityPresenter_Factory.create(app.cacheProvider, app.licenseApiProvider).get());
    }

    public void inject(MaterialSignerActivity activity) {
        BaseActivityInjector.inject(activity, new MaterialSignerPresenter(app.cacheProvider.get(), app.licenseApiProvider.get()));
    }

    public void inject(CollectSelectActivity activity) {
        BaseActivityInjector.inject(activity,
                CollectSelectPresenterFactory.create(app.licenseApiProvider, app.cacheProvider, app.gsonProvider).get());
    }

    public void inject(CollectLicenseStateActivity activity) {
        BaseActivityInjector.inject(activity, CollectStatePresenterFactory.create(app.licenseApiProvider).get());
    }

    public void inject(AuthoMsgDeatilsActivity activity) {
        BaseActivityInjector.inject(activity, AuthoMsgDetailsPresenterFactory.create(app.eServiceProvider, app.cacheProvider).get());
    }

    public void inject(SelectLicenseListActivity activity) {
        BaseActivityInjector.inject(activity, new SelectLicenseListPresenter(app.cacheProvider.get(), app.gsonProvider.get()));
    }

    public void inject(RepairListActivity activity) {
        BaseActivityInjector.inject(activity, repairListPresenter.get());
    }

    public void inject(RepairLicenseInquireActivity activity) {
        BaseActivityInjector.inject(activity, repairLicensePresenter.get());
    }

    public void inject(SelectRepairLicenseTypeActivity activity) {
        selectRepairLicenseTypeInjector.injectMembers(activity);
    }

    public void inject(LicenseDetailsActivity activity) {
        BaseActivityInjector.inject(activity, licenseDetailsPresenter.get());
    }

    public void inject(LicensePrintMainActivity activity) {
        BaseActivityInjector.inject(activity, new LicensePrintMainPresenter(app.cacheProvider.get()));
    }

    public void inject(QrcodeLicensePrintListActivity activity) {
        BaseActivityInjector.inject(activity, new QrcodeLicensePrintListPresenter());
    }

    public void inject(QRCodeActivity activity) {
        BaseActivityInjector.inject(activity, new QRCodePresenter(app.licenseApiProvider.get(), app.cacheProvider.get()));
    }

    public void inject(PersonQrCodeInfoActivity activity) {
        BaseActivityInjector.inject(activity, new PersonQrCodeInfoPresenter(app.cacheProvider.get()));
    }

    public void inject(WindowsQrCodeLoginActivity activity) {
        BaseActivityInjector.inject(activity, new WindowsQrCodeLoginPresenter(app.licenseApiProvider.get(), app.cacheProvider.get()));
    }
}
