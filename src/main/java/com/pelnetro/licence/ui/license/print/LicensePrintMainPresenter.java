package com.pelnetro.licence.ui.license.print;

import android.os.Bundle;
import android.view.View;

import com.pelnetro.licence.base.BasePresenter2;
import com.pelnetro.licence.cache.CachConfigDataUtil;
import com.pelnetro.licence.entity.QRData;
import com.pelnetro.licence.ui.zxing.QRCodeActivity;

import javax.inject.Inject;

/**
 * Presenter of the print screen: the title and the asking application from the starter, the tabs and the head
 * notice from the host's PrintHeadInfo (the notice stays closed once closed for that title), and the QR code
 * page of the picked licences, for the company acted for where the user acts as one.
 */
public class LicensePrintMainPresenter extends BasePresenter2<LicensePrintMainActivity> {
    private final CachConfigDataUtil cacheUtil;
    private String title;

    @Inject
    public LicensePrintMainPresenter(CachConfigDataUtil cacheUtil) {
        this.cacheUtil = cacheUtil;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = view.getIntent().getStringExtra("data");
        if (title == null) {
            title = view.getIntent().getStringExtra("applicationname");
        }
        PrintHeadInfo headInfo = cacheUtil.getPrintHeadInfo();
        if (headInfo == null) {
            view.setHeadVisibility(View.GONE);
            view.setupTabsWithTitle(title);
            return;
        }
        view.showHeadInfo(headInfo);
        view.setHeadVisibility("1".equals(cacheUtil.isLicensePrintHeadColse(title)) ? View.GONE : View.VISIBLE);
        view.setupTabs(title, headInfo);
    }

    public void closeHeadView() {
        cacheUtil.setLicensePrintHeadColse(title, "1");
    }

    public String getApplicationName() {
        return view.getIntent().getStringExtra("applicationname");
    }

    public String getApplicationId() {
        return view.getIntent().getStringExtra("applicationId");
    }

    public String getDescription() {
        return view.getIntent().getStringExtra("DES");
    }

    public boolean isCompanyMode() {
        return cacheUtil.isLegalAndAdmin();
    }

    public void submitQrData(QRData qrData) {
        qrData.mCompanyType = cacheUtil.getRoleType();
        QRCodeActivity.start(view, qrData);
    }
}
