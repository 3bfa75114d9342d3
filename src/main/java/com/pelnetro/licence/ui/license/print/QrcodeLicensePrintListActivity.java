/*
 * Shows a read-only list of chosen licences on a theme-coloured screen. start packs the list as
 * parcelables under "license_print", along with a title. showTitle and showList then put a title
 * and a list on screen.
 */
package com.pelnetro.licence.ui.license.print;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.pelnetro.licence.ApiConfig;
import com.pelnetro.licence.R;
import com.pelnetro.licence.base.BaseActivity;
import com.pelnetro.licence.entity.LincenseEntity;
import com.pelnetro.licence.view.TitleBar;
import com.pelnetro.common.pulllistview.WrapContentLinearLayoutManager;

import java.util.ArrayList;

import adapters.LicenseDetailAdapter;

public class QrcodeLicensePrintListActivity extends BaseActivity<QrcodeLicensePrintListPresenter> {

    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.titleBar)
    TitleBar titleBar;

    @BindView(R.id.mainLayout)
    LinearLayout mainLayout;


    public static void start(Context context, ArrayList<LincenseEntity> list, String title) {

        Intent intent = new Intent(context, QrcodeLicensePrintListActivity.class);
        intent.putParcelableArrayListExtra("license_print", list);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    protected void injectComponent() {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.qrcode_license_print_list_activity;
    }

    /**
     * Each call builds a new adapter and a fresh layout manager, so the given list replaces what
     * was shown before rather than adding to it.
     */
    public void showList(ArrayList<LincenseEntity> list) {
        LicenseDetailAdapter licenseDetailAdapter = new LicenseDetailAdapter();
        mRecyclerView.setAdapter(licenseDetailAdapter);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this));
        licenseDetailAdapter.setNewData(list);
    }

    public void showTitle(String title) {
        titleBar.setTitle(title);
    }


    @Override
    public void initView() {
        super.initView();
        // The configured theme colour string is parsed here, so it must be in a format
        // Color.parseColor accepts, such as "#RRGGBB".
        mainLayout.setBackgroundColor(Color.parseColor(ApiConfig.ColorConfig.themeColor));//设置背景色
    }
}
