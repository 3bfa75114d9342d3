package com.pelnetro.licence.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.pelnetro.licence.DzzzApplication;
import com.pelnetro.licence.di.ActivityComponent;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Screen of the licence module: shows its layout, binds its views, gets its presenter from the ActivityComponent
 * and runs the presenter with the screen.
 */
public abstract class BaseActivity<P extends BasePresenter2> extends AppCompatActivity {
    protected P presenter;
    private Unbinder unbinder;
    private ProgressDialog loading;

    protected abstract void injectComponent();

    protected abstract int getLayoutId();

    protected ActivityComponent getActivityComponent() {
        return DzzzApplication.getAppComponent().getActivityComponent();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        injectComponent();
        presenter.attachView(this);
        initView();
        presenter.onCreate(savedInstanceState);
        initData();
    }

    public void initView() {
    }

    public void initData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
    }

    public void showLoading() {
        if (loading == null) {
            loading = new ProgressDialog(this);
            loading.setMessage("加载中…");
        }
        loading.show();
    }

    public void closeLoading() {
        if (loading != null) {
            loading.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        closeLoading();
        presenter.onDestroy();
        unbinder.unbind();
        super.onDestroy();
    }
}
