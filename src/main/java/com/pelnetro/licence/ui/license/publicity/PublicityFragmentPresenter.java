/*
 * Runs the publicity search for a fragment and keeps a short search history in the cached
 * configuration. loadPublicityLicenses shows loading, subscribes to the repository and opens each
 * result list in PublictyLicenseDitaileActivity from the host activity. On completion or error it
 * records the keyword through saveHistory. getHistory and saveHistory read the same cached list
 * and fall back to a new empty list when none is stored.
 */
package com.pelnetro.licence.ui.license.publicity;

import com.pelnetro.licence.base.BaseFragmentPresenter;
import com.pelnetro.licence.cache.CachConfigDataUtil;
import com.pelnetro.licence.entity.LincenseEntity;
import com.pelnetro.licence.http.MyException;
import com.pelnetro.licence.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import api.LicenseApi;
import rx.Observer;

public class PublicityFragmentPresenter extends BaseFragmentPresenter<PublicityFragment> {

    private LicenseApi repository;
    private CachConfigDataUtil configData;

    @Inject
    public PublicityFragmentPresenter(LicenseApi repository, CachConfigDataUtil configData) {
        this.configData = configData;
        this.repository = repository;
    }

    public void loadPublicityLicenses(String key, String keyword, String registId) {
        view.showLoading();
        addSubscription(repository.getPublicityLicenses(key, keyword, registId
        ).subscribe(new Observer() {
            @Override
            public void onCompleted() {
                // The keyword is saved as passed here, while the error path trims it first.
                // Because saveHistory compares it with trimmed stored entries, a keyword with
                // outer spaces never matches an existing entry.
                saveHistory(keyword);
                view.closeLoading();
            }

            @Override public void onError(Throwable e) {
                view.closeLoading();
                if (e instanceof MyException) {
                    ToastUtil.show(((MyException) e).getErrorMessage());
                } else {
                    ToastUtil.show("该示的企业不存在");
                }
                // Runs after the toast, so a failed search still enters the history.
                saveHistory(keyword.trim());
            }

            @Override public void onNext(Object o) {
                ArrayList<LincenseEntity> lincenseEntities = (ArrayList<LincenseEntity>) o;
                showLicenses(lincenseEntities);
            }

            // Does not close loading; that is left to onCompleted.
            public void showLicenses(ArrayList<LincenseEntity> licenses) {

                PublictyLicenseDitaileActivity.start(view.getHostActivity(), licenses);
            }
        }));
    }

    public List<String> getHistory() {
        // Never returns null: when nothing is stored, the caller gets a new empty list.
        return configData.getPublictyData()==null? new ArrayList<String>():configData.getPublictyData();
    }

    /**
     * Example: stored ["a","b","c"] with keyword "d" becomes ["d","a","b"]. Nothing matches, size
     * 3 ≥ 3 drops the last entry, and then "d" goes in front. Keyword "b" matches and leaves both
     * list and order unchanged. Only one entry is dropped per call, so a list of three or fewer
     * stays at three or fewer.
     */
    public void saveHistory(String keyword) {
        List<String> historys = configData.getPublictyData()==null? new ArrayList<String>():configData.getPublictyData();
        boolean isAdd = false;
        // The loop does not stop at a match; it scans the whole list.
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
            // Writes back only when a keyword was added.
            configData.setPublictyData(historys);
        }
    }

    public CachConfigDataUtil  getConfigData(){
        // Exposes the shared cache object itself to callers.
        return configData;
    }

}
