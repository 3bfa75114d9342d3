package com.pelnetro.licence.ui.license.print;

import com.pelnetro.licence.base.BaseFragmentPresenter2;
import com.pelnetro.licence.cache.CachConfigDataUtil;
import com.pelnetro.licence.entity.LincenseTotalEntity;
import com.pelnetro.licence.entity.User;

import api.GService;

import javax.inject.Inject;

import rx.Observer;

/**
 * Loads the holder's licences (type 2) or proofs (type 1) of the located city for the print tab, a page at a
 * time.
 */
public class LicensePrintPresenter extends BaseFragmentPresenter2<LicensePrintListFragment> {
    private final GService licenseService;
    private final CachConfigDataUtil cacheUtil;

    @Inject
    public LicensePrintPresenter(GService licenseService, CachConfigDataUtil cacheUtil) {
        this.licenseService = licenseService;
        this.cacheUtil = cacheUtil;
    }

    @Override
    public void loadData() {
        loadPage(1);
    }

    @Override
    public void onLoadMore(int pageNum) {
        loadPage(pageNum);
    }

    private void loadPage(final int page) {
        User user = cacheUtil.getUser();
        if (user == null) {
            view.showState(2);
            return;
        }
        String location = cacheUtil.getLocationInfo();
        String cityCode = location.isEmpty() ? "" : location.split(",")[2];
        // The print tabs number licences 2 and proofs 1; the licence list numbers licences 1 and proofs 2.
        String type = view.getArguments().getInt("type") == 2 ? "1" : "2";
        addSubscription(licenseService.queryLicenses(user.userIdCard, cityCode, type, String.valueOf(page), 10, "1")
                .subscribe(new Observer<LincenseTotalEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.showState(3);
                    }

                    @Override
                    public void onNext(LincenseTotalEntity total) {
                        if (page > 1) {
                            view.appendPage(total.list);
                        } else {
                            view.showFirstPage(total.list);
                        }
                    }
                }));
    }
}
