/*
 * Lists materials of one type in a refreshable list with a header showing a count. newInstance
 * stores the type under the "Type" argument. Rows open the material's detail screen, and the QR
 * button opens QRCodeActivity with data chosen by the presenter's type. updateHeadIndex writes the
 * count into the header, so createAdapter must have run first.
 */
package com.pelnetro.licence.ui.license.material;

import adapter.MaterialItemListener;
import adapter.MaterialListAdapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnetro.licence.ApiConfig;
import com.pelnetro.licence.R;
import com.pelnetro.licence.base.BaseRefreshPullRecyclerFragment;
import com.pelnetro.licence.entity.MaterialEntity;
import com.pelnetro.licence.entity.QRData;
import com.pelnetro.licence.ui.zxing.QRCodeActivity;
import com.pelnetro.common.pulllistview.WrapContentLinearLayoutManager;

import recycler.BaseRecyclerAdapter;

/**
 * 类型列表页面
 */
public class MaterialTypeListFragment extends
        BaseRefreshPullRecyclerFragment<MaterialTypeListPresenter> {

    private HeadVeiw headView;

    private MaterialListAdapter listAdapter;

    /**
     * The type string is kept in the fragment arguments under "Type", which Android retains when
     * the fragment is recreated.
     */
    public static MaterialTypeListFragment newInstance(String type) {
        MaterialTypeListFragment fragment = new MaterialTypeListFragment();
        Bundle args = new Bundle();
        args.putString("Type", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * headView is assigned in createAdapter; calling this before then throws because the field is
     * still null.
     */
    public void updateHeadIndex(String count) {
        headView.setIndex(count);
    }


    @Override
    protected int getLayoutId() {
        return R.layout.base_refresh_layout;
    }

    @Override
    protected void injectComponent() {
        getFragmentComponent().inject(this);
    }


    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new WrapContentLinearLayoutManager(getContext());
    }


    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    protected BaseRecyclerAdapter createAdapter() {
        headView = new HeadVeiw(getContext());
        // The adapter and its header are attached once; later calls return the existing adapter.
        if (listAdapter == null) {
            listAdapter = new MaterialListAdapter(new MaterialItemListener() {
                @Override
                public void onItemClick(View view, MaterialEntity entity) {
                    MaterialDetailInfoActivity.start(MaterialTypeListFragment.this.getActivity(), entity.materialId, true);
                }

                @Override
                public void onQrCodeClick(View view, MaterialEntity entity) {
                    QRData qrData = new QRData();
                    // Types "1" and "5" produce QR data with company type "3" and licenseApplica
                    // 1; all other types show the detail button instead. Both variants mark the
                    // data as a material code titled "材料码".
                    if (presenter.getType().equals("1") || presenter.getType().equals("5")) {
                        qrData.licenseIds = entity.materialId;
                        qrData.licenseNames = entity.materialName;
                        qrData.isMaterial = true;
                        qrData.titleName = "材料码";
                        qrData.mCompanyType = "3";
                        qrData.licenseApplica = 1;
                    } else {
                        qrData.isShowDatileBtn = true;
                        qrData.isMaterial = true;
                        qrData.titleName = "材料码";
                        qrData.licenseIds = entity.materialId;
                        qrData.licenseNames = entity.materialName;
                    }
                    QRCodeActivity.start(getHostActivity(), qrData);
                }
            });
            // The header is added once, together with the adapter, before the adapter is returned
            // to the base fragment.
            listAdapter.addHeaderView(headView);

        }
        return listAdapter;
    }

    /**
     * Header row that inflates license_head_view into itself and shows the formatted count.
     */
    public class HeadVeiw extends LinearLayout {

        private View rootView;


        private TextView indexText;

        public HeadVeiw(Context context) {
            super(context);
            initView();
        }

        public void initView() {
            // Passing this as root attaches the inflated layout to the LinearLayout, so rootView
            // is the header itself.
            rootView = LayoutInflater.from(getContext()).inflate(R.layout.license_head_view, this);
            rootView.setBackgroundColor(Color.WHITE);
            indexText = rootView.findViewById(R.id.index);
        }


        public void setIndex(String count) {
            // The text update is deferred 500 ms on the TextView's handler. The theme color as an
            // int and the count are formatted into lince_size2 and rendered as HTML, so that
            // string resource controls the markup.
            indexText.postDelayed(new Runnable() {
                @SuppressLint("StringFormatMatches")
                @Override
                public void run() {
                    indexText.setText(Html.fromHtml(getResources().
                            getString(R.string.lince_size2, Color.parseColor(ApiConfig.ColorConfig.THEME_COLOR), count)));
                }
            }, 500);

        }
    }

}
