/*
 * Stand-in for the hybrid engine's screen base: shows the screen's layout, binds its views, makes its presenter
 * (the type argument) and lets the screen start.
 */
package com.melverio.engine.ui.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import java.lang.reflect.ParameterizedType;

import butterknife.ButterKnife;

public abstract class BaseActivity<P extends BasePresenter> extends AppCompatActivity {
    protected P mPresenter;

    public abstract int getLayoutResId();

    public abstract void initViewAndEvent();

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        ButterKnife.bind(this);
        try {
            Class<P> type = (Class<P>) ((ParameterizedType) getClass().getGenericSuperclass())
                    .getActualTypeArguments()[0];
            mPresenter = type.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        mPresenter.setContext(this);
        initViewAndEvent();
    }
}
