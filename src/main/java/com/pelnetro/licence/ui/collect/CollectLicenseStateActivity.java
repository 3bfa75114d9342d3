package com.pelnetro.licence.ui.collect;

import android.content.Context;
import android.content.Intent;

import com.pelnetro.licence.R;
import com.pelnetro.licence.base.BaseActivity;
import com.pelnetro.licence.view.TitleBar;

/**
 * Looks up whether the holder has collected the licence: none ends with a failure, one opens its detail, several
 * open their list.
 */
public class CollectLicenseStateActivity extends BaseActivity<CollectStatePresenter> {

    public static void start(Context context, String title, String identityNo) {
        context.startActivity(new Intent(context, CollectLicenseStateActivity.class)
                .putExtra("title", title).putExtra("identityNo", identityNo));
    }

    @Override
    protected void injectComponent() {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.collect_state_activity;
    }

    @Override
    public void initData() {
        super.initData();
        String title = getIntent().getStringExtra("title");
        ((TitleBar) findViewById(R.id.tbTitle)).setTitle(title);
        presenter.loadLicense(title, getIntent().getStringExtra("identityNo"));
    }
}
