package com.pelnetro.licence.ui.collect;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.pelnetro.licence.R;
import com.pelnetro.licence.base.BaseActivity;
import com.pelnetro.licence.entity.CollectLicenseEntity;
import com.pelnetro.licence.view.TitleBar;

/**
 * Collecting a licence: a row for each condition the licence asks for, and a submit button.
 */
public class CollectSelectActivity extends BaseActivity<CollectSelectPresenter> {
    private TitleBar titleBar;
    private LinearLayout conditions;

    public static void start(Context context, CollectLicenseEntity license, String type) {
        context.startActivity(new Intent(context, CollectSelectActivity.class).putExtra("data", license).putExtra("type", type));
    }

    @Override
    protected void injectComponent() {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.collect_select_activity;
    }

    @Override
    public void initView() {
        super.initView();
        titleBar = findViewById(R.id.tbTitle);
        conditions = findViewById(R.id.conditions);
        findViewById(R.id.collectSubmit).setOnClickListener(v -> presenter.submit());
    }

    public void setTitle(String title) {
        titleBar.setTitle(title);
    }

    public void clearViews() {
        conditions.removeAllViews();
    }

    public void addView(View condition) {
        conditions.addView(condition);
    }
}
