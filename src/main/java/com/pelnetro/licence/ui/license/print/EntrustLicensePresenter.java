/*
 * Loads the licences entrusted to the signed-in user or their company and pushes them to the list
 * fragment. onCreate must run first because it reads the cached location and role type that
 * loadLicenses depends on. loadData fetches only when a user is cached, then subscribes to the
 * licence API. The result becomes data, an empty state or an error state on the view.
 */
package com.pelnetro.licence.ui.license.print;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.pelnetro.licence.base.BaseFragmentPresenter2;
import com.pelnetro.licence.cache.CachConfigDataUtil;
import com.pelnetro.licence.entity.AuthLicenseEntity;
import com.pelnetro.licence.entity.User;
import com.pelnetro.licence.http.MyException;
import com.pelnetro.licence.util.LogUtil;
import com.pelnetro.licence.util.ToastUtil;

import api.GService;
import api.LicenseApi;

import javax.inject.Inject;

import rx.Observer;

public class EntrustLicensePresenter extends BaseFragmentPresenter2<EntrustLicenseListFragment> {

    private GService dataModel;
    private LicenseApi apiService;
    private CachConfigDataUtil cacheConfigUtil;
    private User user;
    private String regionCode = "000000";
    private String roleType;

    @Inject
    public EntrustLicensePresenter(GService dataModel, LicenseApi apiService, CachConfigDataUtil cacheConfigUtil) {
        this.dataModel = dataModel;
        this.apiService = apiService;
        this.cacheConfigUtil = cacheConfigUtil;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The location string is comma-separated and its third field becomes the region code,
        // which assumes at least three fields; otherwise the index throws. A null or empty value
        // keeps the default.
        if (cacheConfigUtil.getLocationInfo() != null && !"".equals(cacheConfigUtil.getLocationInfo())) {
            regionCode = cacheConfigUtil.getLocationInfo().split(",")[2];
        }
        roleType = cacheConfigUtil.getRoleType();
    }

    @Override
    public void loadData() {
        if (cacheConfigUtil.getUser() != null) {
            resetView();
            loadLicenses("1", "1", "1", "1");
        }
    }

    public void loadLicenses(String pageNum, String pageSize, String filterType, String queryType) {
        String idcard = "";
        String companyId = "";
        // Role types "1" and "5" query by company id with an empty id card; every other role
        // queries by the cached user's id card with an empty company id.
        if (roleType.equals("1") || roleType.equals("5")) {
            companyId = cacheConfigUtil.getCompanyId();
        } else {
            idcard = cacheConfigUtil.getUser().idCard;
        }
        addSubscription(apiService.getAuthLicenses(idcard, pageNum, pageSize, filterType, companyId, queryType, "1")
                .subscribe(new Observer<AuthLicenseEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only a MyException has its message toasted, but an error of any type
                        // still switches the view to state 3.
                        if (e instanceof MyException) {
                            ToastUtil.showMessage(((MyException) e).getErrorMessage());
                        }
                        view.showState(3);
                    }

                    @Override
                    public void onNext(AuthLicenseEntity licenses) {
                        showLicenses(licenses);
                    }

                    public void showLicenses(AuthLicenseEntity authLicenseEntity) {
                        LogUtil.debug(" o oooo:" + (authLicenseEntity.list != null ? authLicenseEntity.list.size() : 0));
                        // A null or empty list gives state 2 rather than an empty data set; for
                        // example, a list of size 0 leads to showState(2).
                        if (authLicenseEntity.list != null && authLicenseEntity.list.size() > 0) {
                            view.showData(authLicenseEntity.list);
                        } else {
                            view.showState(2);
                        }
                    }
                }));
    }

    @Override
    public void setViewState(int state) {

    }

    public void resetView() {
    }
}
