package com.pelnetro.licence.base;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelnetro.licence.DzzzApplication;
import com.pelnetro.licence.entity.SetEventBus;
import com.pelnetro.licence.di.ActivityComponent;

import org.greenrobot.eventbus.EventBus;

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
    private TextView blank;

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
        if (getClass().isAnnotationPresent(SetEventBus.class)) {
            EventBus.getDefault().register(this);
        }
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

    /** Covers the screen with its state: 2 no data, 3 network failure (other states show nothing). */
    public void showBlankLayout(int state) {
        if (blank == null) {
            blank = new TextView(this);
            blank.setGravity(Gravity.CENTER);
            blank.setBackgroundColor(Color.WHITE);
            addContentView(blank, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        blank.setText(state == 3 ? "网络异常" : "暂无数据");
        blank.setVisibility(state == 2 || state == 3 ? View.VISIBLE : View.GONE);
    }

    public void closeLoading() {
        if (loading != null) {
            loading.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        closeLoading();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        presenter.onDestroy();
        unbinder.unbind();
        super.onDestroy();
    }
}
