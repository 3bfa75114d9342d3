/*
 * Activity version of the publicity search, with a three-entry history held in CachConfigDataUtil.
 * loadPublicityLicenses shows loading, queries the repository and starts
 * PublictyLicenseDitaileActivity with this activity for each result list. getHistory returns the
 * stored list or a new empty one. saveHistory puts a keyword in front when no stored entry, once
 * trimmed, equals it.
 */
package com.pelnetro.licence.ui.license.publicity;

import com.pelnetro.licence.base.BasePresenter2;
import com.pelnetro.licence.cache.CachConfigDataUtil;
import com.pelnetro.licence.entity.LincenseEntity;
import com.pelnetro.licence.http.MyException;
import com.pelnetro.licence.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import api.LicenseApi;
import rx.Observer;

public class PublicityGetLicePresenter extends BasePresenter2<PublicityGetLiceActivity> {

    private LicenseApi repository;
    private CachConfigDataUtil configData;

    @Inject
    public PublicityGetLicePresenter(LicenseApi repository, CachConfigDataUtil configData) {
        this.configData = configData;
        this.repository = repository;
    }

    /**
     * Loading closes in onCompleted or onError. The keyword is saved trimmed on completion and
     * on error.
     */
    public void loadPublicityLicenses(String key, String keyword, String registId) {
        view.showLoading();
        // Key, keyword and registId go to the repository untrimmed; only the history copy is
        // trimmed.
        addSubscription(repository.getPublicityLicenses(key, keyword, registId
        ).subscribe(new Observer() {
            @Override
            public void onCompleted() {
                saveHistory(keyword.trim());
                view.closeLoading();
            }

            @Override public void onError(Throwable e) {
                view.closeLoading();
                if (e instanceof MyException) {
                    ToastUtil.show(((MyException) e).getErrorMessage());
                } else {
                    // Failures other than MyException show a fixed message instead of the
                    // exception text.
                    ToastUtil.show("该示的企业不存在");
                }
                saveHistory(keyword.trim());
            }

            @Override public void onNext(Object o) {
                // The raw Observer delivers Object; an emission that is not a list throws
                // ClassCastException here.
                ArrayList<LincenseEntity> lincenseEntities = (ArrayList<LincenseEntity>) o;
                showLicenses(lincenseEntities);
            }

            public void showLicenses(ArrayList<LincenseEntity> licenses) {
                // Loading stays shown here until onCompleted closes it.
                PublictyLicenseDitaileActivity.start(view,licenses);
            }
        }));
    }

    public List<String> getHistory() {
        // Never returns null: when nothing is cached, the caller gets a new empty list.
        return configData.getPublictyData()==null? new ArrayList<String>():configData.getPublictyData();
    }

    /**
     * Example: stored ["x","y","z"] with keyword "w". No trimmed entry equals "w", size 3 removes
     * "z", and "w" goes to index 0, giving ["w","x","y"]. Keyword "y" finds a match, so nothing is
     * written and the order stays. Only stored entries are trimmed, so the keyword must arrive
     * trimmed to match.
     */
    public void saveHistory(String keyword) {
        List<String> historys = configData.getPublictyData()==null? new ArrayList<String>():configData.getPublictyData();
        boolean isAdd = false;
        for (String s : historys) {
            if (s.trim().equals(keyword)) {
                isAdd = true;
            }
        }
        if (!isAdd) {
            if (historys.size()>=3){
                historys.remove(historys.size()-1);
            }
            historys.add(0, keyword);
            // The list is saved back only when it changed.
            configData.setPublictyData(historys);
        }
    }

    public CachConfigDataUtil  getConfigData(){
        // Hands out the shared cache object, not a copy made here.
        return configData;
    }




}
