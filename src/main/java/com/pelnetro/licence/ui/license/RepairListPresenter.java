/*
 * Pages through the cached user's repair records for RepairListActivity. onRefresh requests page 1
 * and onLoadMore requests the given page, both through loadRepairList. Each request sends the
 * id-card number read from the cache in onCreate. Page 1 results replace the list, and later pages
 * are appended.
 */
package com.pelnetro.licence.ui.license;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.pelnetro.licence.base.BaseListPresenter2;
import com.pelnetro.licence.cache.CachConfigDataUtil;
import com.pelnetro.licence.entity.RepairEntity;

import api.LicenseApi;

import java.util.List;

import javax.inject.Inject;

import rx.Observer;

public class RepairListPresenter extends BaseListPresenter2<RepairListActivity> {
    /**
     * Third comma field of the location info, filled in onCreate. loadRepairList does not send it.
     */
    private String cityCode;
    private String userIdCard;
    private LicenseApi licenseService;
    private CachConfigDataUtil cacheUtil;
    @Inject
    public RepairListPresenter(LicenseApi licenseService, CachConfigDataUtil cacheUtil){
        this.licenseService = licenseService;
        this.cacheUtil = cacheUtil;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(cacheUtil.getUser()!=null){
            userIdCard = cacheUtil.getUser().userIdCard;
        }
        // Only null is checked here, so location info that is present must have at least three
        // comma fields.
        if(cacheUtil.getLocationInfo()!=null){
            String adCode = cacheUtil.getLocationInfo();
            cityCode = adCode.split(",")[2];
        }
    }

    @Override
    public void onRefresh() {
        loadRepairList(1);
    }

    @Override
    public void onLoadMore(int pageNum) {
        loadRepairList(pageNum);
    }

    public void loadRepairList(final int page){
        // userIdCard stays null if no user was cached when onCreate ran.
        addSubscription(licenseService.getRepairList(page,userIdCard).subscribe(new Observer<List<RepairEntity>>() {
            @Override
            public void onNext(List<RepairEntity> repairEntities) {
                handleList(repairEntities);
            }

            @Override
            public void onError(Throwable e) {
                // Any error goes straight to showError, whatever is already listed.
                view.showError();
            }

            @Override
            public void onCompleted() {

            }

            public void handleList(List<RepairEntity> repairEntities){
                // A null or empty page shows blank state 2 only while the adapter holds nothing.
                // For example, page 3 returning an empty list after 20 rows changes nothing.
                if(repairEntities!=null&&repairEntities.size()>0){
                    if(page>1)
                        view.appendPage(repairEntities);
                    else view.showFirstPage(repairEntities);
                }else if(view.getAdapter().getData().size()<=0){
                    view.showBlankLayout(2);
                }

            }

        }));
    }
}
