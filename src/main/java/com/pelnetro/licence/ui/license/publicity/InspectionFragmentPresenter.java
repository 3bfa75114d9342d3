/*
 * Runs an inspection lookup for a fragment. loadInspectionLicenses shows a loading indicator,
 * subscribes to the repository query and registers the subscription with the base presenter. Each
 * emitted item is cast to a list of licence entities and opened in PublictyLicenseDitaileActivity
 * from the fragment's host activity. A failure shows a toast instead.
 */
package com.pelnetro.licence.ui.license.publicity;

import com.pelnetro.licence.base.BaseFragmentPresenter;
import com.pelnetro.licence.entity.LincenseEntity;
import com.pelnetro.licence.http.MyException;
import com.pelnetro.licence.util.ToastUtil;

import java.util.ArrayList;

import javax.inject.Inject;

import api.LicenseApi;
import rx.Observer;

public class InspectionFragmentPresenter extends BaseFragmentPresenter<InspectionFragment> {

    private LicenseApi repository;

    @Inject public InspectionFragmentPresenter(LicenseApi repository) {
        this.repository = repository;
    }

    /**
     * The five arguments go to getInspectionLicenses unchanged. Loading is closed in onError, or
     * in showLicenses when a result arrives; onCompleted leaves it as it is.
     */
    public void loadInspectionLicenses(String inputFlag, String key,String publicType,String userName,String userCard) {
        view.showLoading();
        addSubscription(repository.getInspectionLicenses(inputFlag, key, publicType, userName, userCard).subscribe(new Observer() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A MyException supplies its own display message; any other throwable gets a fixed
                // text.
                if (e instanceof MyException) {
                    ToastUtil.show(((MyException) e).getErrorMessage());
                } else {
                    ToastUtil.show("校验异常");
                }
                // Runs after the toast on both branches, so every error path ends with loading
                // closed.
                view.closeLoading();
            }

            @Override public void onNext(Object o) {
                // The raw Observer delivers Object, so the repository must emit an ArrayList of
                // LincenseEntity; anything else throws ClassCastException here.
                ArrayList<LincenseEntity> lincenseEntities = (ArrayList<LincenseEntity>) o;
                showLicenses(lincenseEntities);
            }

            public void showLicenses(ArrayList<LincenseEntity> licenses) {
                view.closeLoading();
               PublictyLicenseDitaileActivity.start(view.getHostActivity(),licenses);
            }
        }));
    }

}
