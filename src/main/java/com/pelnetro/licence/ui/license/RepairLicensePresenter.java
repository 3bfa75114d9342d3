/*
 * Loads one repair record for RepairLicenseInquireActivity, using the intent's "id" extra at
 * creation, and passes it to the view. A null record shows blank state 2, and any failure shows
 * blank state 3. getCityCode reads the city from cached location info.
 */
package com.pelnetro.licence.ui.license;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.pelnetro.licence.base.BasePresenter2;
import com.pelnetro.licence.cache.CachConfigDataUtil;
import com.pelnetro.licence.entity.RepairEntity;

import api.LicenseApi;

import javax.inject.Inject;

import rx.Observer;

public class RepairLicensePresenter extends BasePresenter2<RepairLicenseInquireActivity> {
    private LicenseApi licenseService;
    private CachConfigDataUtil cacheUtil;
    @Inject
    public RepairLicensePresenter(LicenseApi licenseService, CachConfigDataUtil cacheUtil){
        this.licenseService = licenseService;
        this.cacheUtil = cacheUtil;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No request is made when the intent carries no "id" extra.
        if(view.getIntent().getStringExtra("id")!=null){
            loadRepairDetail(view.getIntent().getStringExtra("id"));
        }
    }

    public void loadRepairDetail(String id){
        addSubscription(licenseService.getRepairDetail(id).subscribe(new Observer<RepairEntity>() {
            @Override
            public void onNext(RepairEntity repairEntity) {
                showResult(repairEntity);
            }

            @Override
            public void onError(Throwable e) {
                // Every failure, whatever its type, maps to blank state 3.
                view.showBlankLayout(3);
            }

            @Override
            public void onCompleted() {

            }


            public void showResult(RepairEntity repairEntity){
                if(repairEntity!=null)
                    view.showDetail(repairEntity);
                else view.showBlankLayout(2);
            }


        }));
    }

    public String getCityCode() {
        String adCode = cacheUtil.getLocationInfo();
         // Null or empty location info yields "". Otherwise at least three comma fields are
         // needed, and "a,b,c" gives "c".
         return TextUtils.isEmpty(adCode)?"":adCode.split(",")[2];
    }
}
