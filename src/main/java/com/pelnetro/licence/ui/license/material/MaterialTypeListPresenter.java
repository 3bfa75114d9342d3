package com.pelnetro.licence.ui.license.material;

import android.os.Bundle;

import com.pelnetro.licence.base.BaseFragmentPresenter2;
import com.pelnetro.licence.base.BaseRefreshPullRecyclerFragment;
import com.pelnetro.licence.entity.MaterialEntity;
import com.pelnetro.licence.entity.PublicType;
import com.pelnetro.licence.http.MyException;
import com.pelnetro.licence.ui.license.publicity.SelectPublicTypeActivity;
import com.pelnetro.licence.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

import api.LicenseApi;

import rx.Observer;

/**
 * The type lists: on the type picker of publicity and inspection (SelectPublicTypeActivity) the licence types that
 * can be looked up, which its search filters; on a material list page (MaterialTypeListFragment) the user's
 * materials of its type, a page at a time.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class MaterialTypeListPresenter extends BaseFragmentPresenter2 {
    private final LicenseApi repository;
    private List<PublicType> publicTypes;
    private final List<PublicType> filteredTypes = new ArrayList<>();
    private boolean inspection;
    private String type = "";

    @Inject
    public MaterialTypeListPresenter(LicenseApi repository) {
        this.repository = repository;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (view instanceof SelectPublicTypeActivity) {
            SelectPublicTypeActivity picker = (SelectPublicTypeActivity) view;
            inspection = picker.getIntent().getBooleanExtra("data", false);
            loadPublicTypes(picker, picker.getIntent().getStringExtra("type"));
        } else {
            type = savedInstanceState.getString("Type", "");
        }
    }

    private void loadPublicTypes(SelectPublicTypeActivity picker, String applicantType) {
        addSubscription(repository.getPublicTypes(applicantType, inspection).subscribe(new Observer<List<PublicType>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.show(e instanceof MyException ? ((MyException) e).getErrorMessage() : "证照类型加载失败");
            }

            @Override
            public void onNext(List<PublicType> types) {
                publicTypes = types;
                picker.setPublicTypes(types);
            }
        }));
    }

    /** Loads the first page of the list page's materials (the type picker loads its types once). */
    @Override
    public void loadData() {
        if (view instanceof BaseRefreshPullRecyclerFragment) {
            onLoadMore(1);
        }
    }

    @Override
    public void onLoadMore(int pageNum) {
        MaterialTypeListFragment page = (MaterialTypeListFragment) view;
        addSubscription(repository.getMaterials(pageNum, type).subscribe(new Observer<List<MaterialEntity>>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                page.showState(3);
            }

            @Override
            public void onNext(List<MaterialEntity> materials) {
                if (pageNum == 1) {
                    page.showFirstPage(materials);
                } else {
                    page.appendPage(materials);
                }
                page.updateHeadIndex(String.valueOf(page.getAdapter().getData().size()));
            }
        }));
    }

    public boolean isInspection() {
        return inspection;
    }

    public String getType() {
        return type;
    }

    public List<PublicType> getPublicTypes() {
        return publicTypes;
    }

    public List<PublicType> getFilteredTypes() {
        return filteredTypes;
    }
}
