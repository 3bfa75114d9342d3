package com.pelnetro.licence.ui.license.publicity;

import android.os.Bundle;

import com.pelnetro.licence.base.BaseListPresenter2;
import com.pelnetro.licence.base.BaseRefreshPullRecyclerActivity;
import com.pelnetro.licence.entity.LincenseEntity;
import com.pelnetro.licence.entity.MaterialEntity;
import com.pelnetro.licence.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import api.LicenseApi;

import rx.Observer;

/**
 * The licences that a publicity or inspection look-up found (PublictyLicenseDitaileActivity shows them one at a
 * time, under a watermark), and the material types that MaterialTypeChooseActivity lists.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class LicenseDetailPresenter extends BaseListPresenter2 {
    private final LicenseApi repository;
    private List<LincenseEntity> licenses = new ArrayList<>();

    @Inject
    public LicenseDetailPresenter(LicenseApi repository) {
        this.repository = repository;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (view instanceof PublictyLicenseDitaileActivity) {
            PublictyLicenseDitaileActivity detail = (PublictyLicenseDitaileActivity) view;
            List<LincenseEntity> found = (List<LincenseEntity>) detail.getIntent().getSerializableExtra("data");
            if (found != null) {
                licenses = found;
            }
            detail.refreshPage();
        }
    }

    /** Lists the material types (they come on one page). */
    public void loadData(int pageNum) {
        BaseRefreshPullRecyclerActivity chooser = (BaseRefreshPullRecyclerActivity) view;
        addSubscription(repository.getMaterialTypes().subscribe(new Observer<List<MaterialEntity>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                chooser.showError();
            }

            @Override
            public void onNext(List<MaterialEntity> types) {
                chooser.showFirstPage(types);
            }
        }));
    }

    public List<LincenseEntity> getLicenses() {
        return licenses;
    }

    /** The watermark over a shown licence: what it is for, and when it was looked up. */
    public String getWaterMark() {
        return "仅供公示查验使用 " + DateUtil.getCurrentTime().substring(0, 10);
    }
}
