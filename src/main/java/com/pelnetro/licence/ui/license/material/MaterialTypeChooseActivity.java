/*
 * Shows a pull-to-refresh list of material types and returns the tapped one to the caller. The
 * caller starts it through startForResult, and refreshData asks the presenter to load data, which
 * the adapter displays. A tap on a row sets the result and finishes the activity.
 */
package com.pelnetro.licence.ui.license.material;

import adapter.MaterialTypeAdapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.pelnetro.licence.R;
import com.pelnetro.licence.base.BaseRefreshPullRecyclerActivity;
import com.pelnetro.licence.ui.license.publicity.LicenseDetailPresenter;
import com.pelnetro.licence.util.LogUtil;
import com.pelnetro.licence.view.SpaceItemDecoration;
import com.pelnetro.licence.view.TitleBar;

import recycler.BaseRecyclerAdapter;

public class MaterialTypeChooseActivity extends
        BaseRefreshPullRecyclerActivity<LicenseDetailPresenter> {

    /**
     * Returned instead of RESULT_OK, so callers must compare resultCode against 1 in
     * onActivityResult.
     */
    private static final int RESULT_CODE_SELECTED = 1;

    public static final String EXTRA_MATERIAL_TYPE_NAME = "materialTypeName";

    @BindView(R.id.titleBar)
    TitleBar titleBar;

    private MaterialTypeAdapter typeAdapter;

    /**
     * Passes the current type name under EXTRA_MATERIAL_TYPE_NAME; the caller reads the selection
     * in onActivityResult with its own requestcode.
     */
    public static void startForResult(Activity context, int requestcode, String materialTypeName) {
        Intent intent = new Intent(context, MaterialTypeChooseActivity.class);
        intent.putExtra(EXTRA_MATERIAL_TYPE_NAME, materialTypeName);
        context.startActivityForResult(intent, requestcode);
    }

    @Override
    public void initView() {
        super.initView();
        titleBar.setVisibility(View.VISIBLE);
        titleBar.setTitle("类型选择");
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void refreshData() {
        super.refreshData();
        LogUtil.verbose("view refreshData");
        // Every pull-to-refresh reloads through presenter.loadData with argument 1.
        presenter.loadData(1);
    }

    @Override
    protected void injectComponent() {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.base_refresh_layout;
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        return layoutManager;
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        // The adapter and its item decoration are created once; a second call returns the same
        // adapter without adding another decoration.
        if (typeAdapter == null) {
            typeAdapter = new MaterialTypeAdapter();
            typeAdapter.setOnItemClickListener(this::onTypeSelected);
            getRecyclerView().addItemDecoration(new SpaceItemDecoration(2));
        }
        return typeAdapter;
    }

    private void onTypeSelected(BaseRecyclerAdapter adapter, View view, int position) {
        Intent intent = new Intent();
        // Result extras: "name" holds the display name and "nameValue" the material type value,
        // both taken from the tapped row of the adapter's data.
        intent.putExtra("name", typeAdapter.getData().get(position).name);
        intent.putExtra("nameValue", typeAdapter.getData().get(position).materialTypeValue);
        setResult(RESULT_CODE_SELECTED, intent);
        finish();
    }
}
