package com.pelnetro.licence.ui.msg;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.pelnetro.licence.R;
import com.pelnetro.licence.base.BaseActivity;
import com.pelnetro.licence.view.TitleBar;

/**
 * The details of an authorisation of a licence: who authorised whom, when, why and how, a row each.
 */
public class AuthoMsgDeatilsActivity extends BaseActivity<AuthoMsgDetailsPresenter> {
    private LinearLayout details;

    public static void start(Context context, String id, String type) {
        context.startActivity(new Intent(context, AuthoMsgDeatilsActivity.class).putExtra("id", id).putExtra("type", type));
    }

    @Override
    protected void injectComponent() {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.autho_msg_details_activity;
    }

    @Override
    public void initView() {
        super.initView();
        ((TitleBar) findViewById(R.id.tbTitle)).setTitle("授权详情");
        details = findViewById(R.id.details);
    }

    public void clearDetails() {
        details.removeAllViews();
    }

    public void addView(View row) {
        details.addView(row);
    }
}
