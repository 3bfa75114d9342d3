package com.pelnetro.licence.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.licence.DzzzApplication;
import com.pelnetro.licence.entity.SetEventBus;
import com.pelnetro.licence.di.FragmentComponent;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment of the licence module: shows its layout, binds its views, gets its presenter from the
 * FragmentComponent and runs it with the fragment's arguments.
 */
public abstract class BaseFragment<P extends BasePresenter2> extends Fragment {
    protected P presenter;
    private Unbinder unbinder;
    protected View rootView;

    protected abstract int getLayoutId();

    protected abstract void injectComponent();

    protected FragmentComponent getFragmentComponent() {
        return DzzzApplication.getAppComponent().getFragmentComponent();
    }

    public Activity getHostActivity() {
        return getActivity();
    }

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, rootView);
        injectComponent();
        presenter.attachView(this);
        initView();
        initListener();
        presenter.onCreate(getArguments() != null ? getArguments() : new Bundle());
        if (getClass().isAnnotationPresent(SetEventBus.class)) {
            EventBus.getDefault().register(this);
        }
        initData();
        return rootView;
    }

    protected void initView() {
    }

    protected void initData() {
    }

    protected void initListener() {
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.onResume();
    }

    public void showLoading() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoading();
        }
    }

    public void closeLoading() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).closeLoading();
        }
    }

    @Override
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        presenter.onDestroy();
        unbinder.unbind();
        super.onDestroyView();
    }
}
