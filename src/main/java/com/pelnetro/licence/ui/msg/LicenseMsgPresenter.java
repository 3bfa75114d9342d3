/*
 * Loads pages of footprint entries for a license message list fragment and feeds them into the
 * fragment's adapter. onCreate must run first: it reads type, licenseId and the material flag from
 * the bundle and installs the adapter for that type. loadData requests page 1 and onLoadMore a
 * given page through the same routing, which picks one of five requests from the legal-admin flag,
 * the type and the material flag. Each request replaces the list on page 1, appends later pages
 * and switches the fragment to state 2 or 3 on empty results or errors.
 */
package com.pelnetro.licence.ui.msg;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.pelnetro.licence.base.BaseFragmentPresenter2;
import com.pelnetro.licence.cache.CachConfigDataUtil;
import com.pelnetro.licence.entity.FootprintEntity;
import com.pelnetro.licence.http.MyException;

import java.util.List;

import javax.inject.Inject;

import rx.Observer;

/**
 * 描述 ： 证件消息列表
 */

public class LicenseMsgPresenter extends BaseFragmentPresenter2<LicenseMsgFragment> {
    private api.EService service;
    private CachConfigDataUtil cacheConfig;
    private api.LicenseApi footprintService;
    private String type;
    private String licenseId;
    /**
     * Read from is_material; with the type it chooses between the district or owner requests and
     * the location or license requests.
     */
    private boolean isMaterial;

    @Inject
    public LicenseMsgPresenter(api.EService service, CachConfigDataUtil cacheConfig, api.LicenseApi footprintService) {
        this.service = service;
        this.cacheConfig = cacheConfig;
        this.footprintService = footprintService;
    }

    @Override
    public void onCreate(@Nullable Bundle savedState) {
        super.onCreate(savedState);
        type = savedState.getString("Type");
        licenseId = savedState.getString("licenseId");
        isMaterial=savedState.getBoolean("is_material");
        // The adapter is built from the type read here, so it reflects the value before any
        // rewrite in loadFootprintPage.
        view.getAdapter().setAdapter(view.createAdapter(view.getContext(), type));

    }

    @Override
    public void loadData() {
        // Legal-admin users always get the paged request regardless of type or material flag; the
        // rest route on type "1" versus anything else, then on the material flag, so for example
        // type "2" with isMaterial false loads by license.
        if(cacheConfig.isLegalAndAdmin()){
            loadFootprintPage(1);
        }else {
            if("1".equals(type)){
                if(isMaterial){
                    loadFootprintsByDistrict(1);
                }else{
                    loadFootprintsByLocation(1);
                }
            }else{
                if(isMaterial){
                    loadOwnerFootprints(1);
                }else{
                    loadFootprintsByLicense(1);
                }
            }
        }
    }



    @Override
    public void onLoadMore(int page) {
        // Uses the same routing as loadData; the two must be kept in step.
        String roleType = cacheConfig.getRoleType();
        if(cacheConfig.isLegalAndAdmin()){
            loadFootprintPage(page);
        }else{
            if("1".equals(type)){
                if(isMaterial){
                    loadFootprintsByDistrict(page);
                }else{
                    loadFootprintsByLocation(page);
                }
            }else{
                if(isMaterial){
                    loadOwnerFootprints(page);
                }else{
                    loadFootprintsByLicense(page);
                }

            }
        }

    }


    /**
     * 获取证件下消息
     *
     * @param page
     */
    private void loadFootprintPage(int page) {
        // The rewrite stores "3" in the field itself, so later pages and getType() also see "3"
        // once this has run.
        if ("2".equals(type)) {
            type = "3";
        }
        // Requests a page size of 10 for this license and type.
        addSubscription(footprintService.getFootprintPage(page, 10, licenseId, type)
                .subscribe(new Observer<List<FootprintEntity>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // MyException with code "1" gives state 2, and any other code gives
                        // state 3. Other errors also give state 3.
                        if (e instanceof MyException) {
                            String code = ((MyException) e).getStatus();
                            if ("1".equals(code)) {
                                view.showState(2);
                            } else {
                                view.showState(3);
                            }
                        } else {
                            view.showState(3);
                        }
                    }

                    @Override
                    public void onNext(List<FootprintEntity> entities) {
                        // A null or empty page shows state 2 only when the adapter holds no rows;
                        // an empty later page leaves the loaded list as it is.
                        if (entities != null && entities.size() > 0) {
                            // Page 1 replaces the list through showFirstPage, so a reload via
                            // loadData discards earlier rows; higher pages append.
                            if (page > 1) {
                                view.appendPage(entities);
                            } else {
                                view.showFirstPage(entities);
                            }
                        } else {
                            if (view.getAdapter().getData().size() <= 0) {
                                view.showState(2);
                            }
                        }

                    }
                }));



    }

    /**
     * 通过地域来加载足迹
     *
     * @param page
     */
    public void loadFootprintsByLocation(final int page) {
        // Returns without touching the view state when location info is empty or no user is
        // cached, so the list stays as it was.
        if (cacheConfig.getLocationInfo().equals("")|| cacheConfig.getUser() == null) {
            return;
        }
        // Sends the third comma-separated field of the cached location info, so "a,b,c" gives "c",
        // along with the user's id card number and the page.
        addSubscription(service.getLocationFootprints(licenseId,
                cacheConfig.getLocationInfo().split(",")[2], cacheConfig.getUser().userIdCard, page)
                .subscribe(new Observer<List<FootprintEntity>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Unlike loadFootprintPage, the state here depends on whether rows are
                        // already shown: 3 when the adapter has data, 2 when it is empty or null.
                        if (view.getAdapter().getData() != null && view.getAdapter().getData().size() > 0) {
                            view.showState(3);
                        } else {
                            view.showState(2);
                        }
                    }

                    @Override
                    public void onNext(List<FootprintEntity> entities) {
                        if (entities != null && entities.size() > 0) {
                            if (page > 1) {
                                view.appendPage(entities);
                            } else {
                                view.showFirstPage(entities);
                            }
                        } else {
                            if (view.getAdapter().getData().size() <= 0) {
                                view.showState(2);
                            }
                        }
                    }


                }));
    }
    /**
     * 通过地域来加载足迹
     *
     * @param page
     */
    public void loadFootprintsByDistrict(final int page) {
        // Same guard, arguments and result handling as loadFootprintsByLocation, sent to the
        // district request instead.
        if (cacheConfig.getLocationInfo().equals("")|| cacheConfig.getUser() == null) {
            return;
        }
        addSubscription(service.getDistrictFootprints(licenseId,
                cacheConfig.getLocationInfo().split(",")[2], cacheConfig.getUser().userIdCard, page)
                .subscribe(new Observer<List<FootprintEntity>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view.getAdapter().getData() != null && view.getAdapter().getData().size() > 0) {
                            view.showState(3);
                        } else {
                            view.showState(2);
                        }
                    }

                    @Override
                    public void onNext(List<FootprintEntity> entities) {
                        if (entities != null && entities.size() > 0) {
                            if (page > 1) {
                                view.appendPage(entities);
                            } else {
                                view.showFirstPage(entities);
                            }
                        } else {
                            if (view.getAdapter().getData().size() <= 0) {
                                view.showState(2);
                            }
                        }
                    }


                }));
    }
    /**
     * 通过证件来加载足迹
     *
     * @param page
     */
    public void loadFootprintsByLicense(final int page) {
        // The location and user guard also gates this request, although only licenseId and page
        // are sent.
        if (cacheConfig.getLocationInfo().equals("")|| cacheConfig.getUser() == null) {
            return;
        }
        addSubscription(service.getLicenseFootprints(licenseId, page)
                .subscribe(new Observer<List<FootprintEntity>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view.getAdapter().getData() != null && view.getAdapter().getData().size() > 0) {
                            view.showState(3);
                        } else {
                            view.showState(2);
                        }
                    }

                    @Override
                    public void onNext(List<FootprintEntity> entities) {
                        if (entities != null && entities.size() > 0) {
                            if (page > 1) {
                                view.appendPage(entities);
                            } else {
                                view.showFirstPage(entities);
                            }
                        } else {
                            if (view.getAdapter().getData().size() <= 0) {
                                view.showState(2);
                            }
                        }
                    }


                }));
    }
    /**
     * 加载材料消息
     * @param page
     */
    public void loadOwnerFootprints(final int page) {
        // Same guard as the other footprint loaders, with only licenseId and page sent to the
        // owner request.
        if (cacheConfig.getLocationInfo().equals("")|| cacheConfig.getUser() == null) {
            return;
        }
        addSubscription(service.getOwnerFootprints(licenseId, page)
                .subscribe(new Observer<List<FootprintEntity>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (view.getAdapter().getData() != null && view.getAdapter().getData().size() > 0) {
                            view.showState(3);
                        } else {
                            view.showState(2);
                        }
                    }

                    @Override
                    public void onNext(List<FootprintEntity> entities) {
                        if (entities != null && entities.size() > 0) {
                            if (page > 1) {
                                view.appendPage(entities);
                            } else {
                                view.showFirstPage(entities);
                            }
                        } else {
                            if (view.getAdapter().getData().size() <= 0) {
                                view.showState(2);
                            }
                        }
                    }


                }));
    }

    /**
     * Returns the current type, which reads "3" instead of "2" once loadFootprintPage has run.
     */
    public String getType() {
        return type;
    }
}
