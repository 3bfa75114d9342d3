/*
 * Activity version of the inspection lookup. loadInspectionLicenses shows loading, queries the
 * repository with the five inputs and keeps the subscription with the base presenter. A result is
 * cast to a licence list and opened in PublictyLicenseDitaileActivity, with this activity itself
 * as the starting context. A failure shows a toast, and both paths close the loading indicator.
 */
package com.pelnetro.licence.ui.license.publicity;

import com.pelnetro.licence.base.BasePresenter2;
import com.pelnetro.licence.entity.LincenseEntity;
import com.pelnetro.licence.http.MyException;
import com.pelnetro.licence.util.ToastUtil;

import java.util.ArrayList;

import javax.inject.Inject;

import api.LicenseApi;
import rx.Observer;

public class InspectionGetPresenter extends BasePresenter2<InspectionGetActivity> {

    private LicenseApi repository;

    @Inject public InspectionGetPresenter(LicenseApi repository) {
        this.repository = repository;
    }

    /**
     * Nothing here checks the arguments for null or blank; they pass straight to
     * getInspectionLicenses.
     */
    public void loadInspectionLicenses(String inputFlag, String key, String publicType, String userName, String userCard) {
        view.showLoading();
        addSubscription(repository.getInspectionLicenses(inputFlag, key, publicType, userName, userCard)
                .subscribe(new Observer() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof MyException) {
                            ToastUtil.show(((MyException) e).getErrorMessage());
                        } else {
                            ToastUtil.show("校验异常");
                        }
                        view.closeLoading();
                    }

                    @Override
                    public void onNext(Object o) {
                        // The item arrives as Object; an emission that is not an ArrayList throws
                        // ClassCastException at this cast.
                        ArrayList<LincenseEntity> lincenseEntities = (ArrayList<LincenseEntity>) o;
                        showLicenses(lincenseEntities);
                    }

                    public void showLicenses(ArrayList<LincenseEntity> licenses) {
                        view.closeLoading();
                        // Unlike the fragment presenter, the view is itself the activity, so it is
                        // passed directly as the context.
                        PublictyLicenseDitaileActivity.start(view,licenses);
                    }
                }));
    }

}
