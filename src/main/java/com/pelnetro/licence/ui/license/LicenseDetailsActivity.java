package com.pelnetro.licence.ui.license;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetro.licence.R;
import com.pelnetro.licence.base.BaseActivity;
import com.pelnetro.licence.entity.LicenseSurfaceEntity;
import com.pelnetro.licence.entity.LincenseEntity;

import java.util.List;

/**
 * A licence's detail: its face (the fixed and added items), its state, and the operations on it (download the
 * certificate, hide or show it, delete it), which the presenter shows only where they apply.
 */
public class LicenseDetailsActivity extends BaseActivity<LicenseDetailsPresenter> {
    private static final String[] STATES = {"处理中", "正常", "已过期", "已作废"};
    private TextView loading;
    private TextView nameView;
    private TextView stateView;
    private LinearLayout surfaceLayout;
    private View operationLayout;
    private TextView hideView;
    private String hidden = "0";

    public static void start(Context context, String licenseId, String state, Boolean forcePerson) {
        Intent intent = new Intent(context, LicenseDetailsActivity.class);
        intent.putExtra("licenseId", licenseId);
        intent.putExtra(LicenseDetailsPresenter.EXTRA_STATE, state);
        if (forcePerson != null) {
            intent.putExtra(LicenseDetailsPresenter.EXTRA_FORCE_PERSON, forcePerson.booleanValue());
        }
        context.startActivity(intent);
    }

    @Override
    protected void injectComponent() {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.license_details_activity;
    }

    @Override
    public void initView() {
        super.initView();
        loading = findViewById(R.id.loading);
        nameView = findViewById(R.id.licenseName);
        stateView = findViewById(R.id.stute);
        surfaceLayout = findViewById(R.id.surfaceLayout);
        operationLayout = findViewById(R.id.operationLayout);
        hideView = findViewById(R.id.hide);
        findViewById(R.id.download).setOnClickListener(v -> presenter.downloadCertificate(presenter.getLicenseId()));
        findViewById(R.id.delete).setOnClickListener(v -> presenter.deleteLicense(presenter.getLicenseId()));
        hideView.setOnClickListener(v -> presenter.setLicenseHidden("1".equals(hidden) ? "0" : "1", presenter.getLicenseId()));
    }

    public void showEntrust(LincenseEntity entrust) {
        nameView.setText(entrust.licenseName);
    }

    public void setLicenseData(LicenseSurfaceEntity surface) {
        nameView.setText(surface.licenseName);
    }

    public void setType(String type) {
        stateView.setTag(type);
    }

    public void updateViews() {
        int state = presenter.getState();
        stateView.setText(state >= 0 && state < STATES.length ? STATES[state] : "");
    }

    public void showSurfaceList(LicenseSurfaceEntity surface) {
        surfaceLayout.removeAllViews();
        addItems(surface.fixedSurface);
        addItems(surface.newSurface);
    }

    private void addItems(List<LicenseSurfaceEntity.Item> items) {
        if (items != null) {
            for (LicenseSurfaceEntity.Item item : items) {
                TextView row = new TextView(this);
                row.setText(item.name + "：" + item.value);
                surfaceLayout.addView(row);
            }
        }
    }

    public void showEmptySurface() {
        loading.setVisibility(View.VISIBLE);
        loading.setText("暂无证照信息");
    }

    public void onNoData() {
        surfaceLayout.removeAllViews();
    }

    public void setOperationVisible(boolean visible) {
        operationLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void hieLoadingLayout() {
        loading.setVisibility(View.GONE);
    }

    public void onLoadFinished() {
        closeLoading();
    }

    public void onHideStateChanged(String hide) {
        hidden = hide;
        hideView.setText("1".equals(hide) ? "取消隐藏" : "隐藏");
    }
}
