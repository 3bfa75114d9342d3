/*
 * Drives a fragment that lists the cached user's licences. Most types load page by page from
 * GService, but type "3" loads one whole list from LicenseApi. onCreate reads the city code from
 * cached location info and the type from the bundle. onResume fetches page 1, so each resume
 * reloads from the start, and a "change_city_code" event rereads the city and reruns onResume.
 * Requests are made only for a cached user whose isRealName is "1". Results and errors go to the
 * view through showFirstPage, appendPage, hideProgress, finishRefresh and showBlankLayout.
 */
package com.pelnetro.licence.ui.license;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.pelnetro.licence.base.BaseFragmentPresenter2;
import com.pelnetro.licence.cache.CachConfigDataUtil;
import com.pelnetro.licence.entity.EventEntity;
import com.pelnetro.licence.entity.LincenseEntity;
import com.pelnetro.licence.entity.LincenseTotalEntity;
import com.pelnetro.licence.entity.User;
import com.pelnetro.licence.http.MyException;

import api.GService;
import api.LicenseApi;

import com.pelnetro.licence.util.LogUtil;

import java.util.List;

import javax.inject.Inject;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observer;

/**
 * 证照列表
 */

public class LicenseListPresenter extends BaseFragmentPresenter2<SelectLisenceListFragment> {

    private GService licenseService;
    private LicenseApi repairService;
    private CachConfigDataUtil cacheUtil;
    private User user;
    /**
     * Third comma-separated field of the cached location info. It stays null when that info is
     * null or empty.
     */
    private String cityCode;
    /**
     * Set from the bundle's "Type" entry in onCreate. A value of "3" switches onResume to
     * loadUserLicenses.
     */
    private String licenseType;
    public static final String CHECK_TYPE = "check";

    @Inject
    public LicenseListPresenter(GService licenseService, LicenseApi repairService, CachConfigDataUtil cacheUtil) {
        this.licenseService = licenseService;
        this.repairService = repairService;
        this.cacheUtil = cacheUtil;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Location info must hold at least three comma-separated fields, for example "a,b,c" gives
        // the city code "c".
        if (cacheUtil.getLocationInfo() != null && !cacheUtil.getLocationInfo().equals("")) {
            cityCode = cacheUtil.getLocationInfo().split(",")[2];
        }

        if (getUser() != null) {
            user = getUser();
            // The bundle is read only when a user is cached, so licenseType stays null when there
            // is no user.
            licenseType = savedInstanceState.getString("Type");
            LogUtil.log("type:----------->" + licenseType);
        }
        // A user with isRealName "1" is put into blank-layout state 1 here, before any data has
        // arrived.
        if (getUser() != null && getUser().isRealName.equals("1")) {
            view.showBlankLayout(1);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(EventEntity eventEntity) {
        // Delivered by EventBus on the main thread, and other event codes are ignored. Calling
        // onResume reloads page 1 with the new city.
        if (eventEntity != null && eventEntity.code.equals("change_city_code")) {
            if (cacheUtil.getLocationInfo() != null && !cacheUtil.getLocationInfo().equals("")) {
                cityCode = cacheUtil.getLocationInfo().split(",")[2];
            }
            onResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUser() != null) {
            user = getUser();
            if(user != null && user.isRealName.equals("1")){
                // Page 1 is requested on every resume. A user who is not real-name verified only
                // gets the progress indicator hidden.
                if(!"3".equals(licenseType))
                    loadLicenses(user.userIdCard, cityCode, licenseType, "1");
                else loadUserLicenses();
            }else view.hideProgress();
        }
    }

    @Override
    public void onLoadMore(int pageNum) {
        // Relies on the user captured by the last onCreate or onResume, so no further page loads
        // until one of them has found a verified user.
        if (user != null && user.isRealName.equals("1")) {
            loadLicenses(user.userIdCard, cityCode, licenseType, String.valueOf(pageNum));
        }
    }

    /**
     * 分页加载证照列表
     */
    public void loadLicenses(String identifyCard, String cityCode, String type, String page) {
        // Asks for ten items per page. The page string later decides whether the result replaces
        // the list or extends it: "1" replaces it, and "2" or higher appends.
        addSubscription(licenseService.queryLicenses(identifyCard, cityCode, licenseType, page, 10, "1").subscribe(new Observer<LincenseTotalEntity>() {
            @Override
            public void onNext(LincenseTotalEntity licenseList) {
                handleTotal(licenseList);
            }

            @Override
            public void onError(Throwable e) {
                // A MyException whose status is not "1" gives blank state 3. With status "1",
                // state 2 appears only while the adapter is empty, so a failed later page keeps
                // the rows already shown. Any other Throwable shows state 2 regardless.
                if(e instanceof MyException) {
                    if (!((MyException) e).getStatus().equals("1")) {
                        view.showBlankLayout(3);
                    }else {
                        if(view.getAdapter().getData() == null || view.getAdapter().getData().size()<=0)
                         view.showBlankLayout(2);
                    }
                }else{
                    view.showBlankLayout(2);
                }
                // The refresh indicator is finished on every error path.
                view.finishRefresh(true);
            }

            @Override
            public void onCompleted() {

            }

            public void handleTotal(LincenseTotalEntity license){
                // A null or empty result leaves the list untouched, but the progress indicator is
                // still hidden.
                if(license!=null&&license.list.size()>0){
                    if(Integer.parseInt(page)>1) view.appendPage(license.list);
                    else view.showFirstPage(license.list);
                }
                view.hideProgress();
            }
        }));
    }

    /**
     * 查询本人的证照列表
     */
    public void loadUserLicenses () {
        // An empty id is sent when no user is cached.
        String userID = "";
        if(cacheUtil.getUser() != null){
            userID= cacheUtil.getUser().userId;
        }
        addSubscription(repairService.getUserLicenses(userID).subscribe(new Observer<List<LincenseEntity>>() {
            @Override
            public void onNext(List<LincenseEntity> licenses) {
                handleList(licenses);
            }

            @Override
            public void onError(Throwable e) {
                // Blank state 2 is shown only if nothing is listed yet, so existing rows survive a
                // failed reload.
                if(view.getAdapter().getData() == null || view.getAdapter().getData().size() <= 0){
                    view.showBlankLayout(2);
                }
                view.hideRefresh();
            }

            @Override
            public void onCompleted() {
            }

            public void handleList(List<LincenseEntity> licenses){
                LogUtil.log("ssssssss:" + licenses.size());
                // This source is not paged, so a non-empty list always replaces the list through
                // showFirstPage. Progress is hidden only in that case, and an empty list gives
                // blank state 2.
                if (licenses != null && licenses.size() > 0) {
                    view.showFirstPage(licenses);
                    view.hideProgress();
                }
                if (licenses.size() <= 0) {
                    view.showBlankLayout(2);
                }

            }
        }));
    }


    /**
     * Asks the cache again on every call, so callers always see the currently cached user or null.
     */
    public User getUser(){
        if(cacheUtil.getUser() != null)
            return cacheUtil.getUser();
        else return null;
    }

    public String getLicenseType() {
        return licenseType;
    }
}
