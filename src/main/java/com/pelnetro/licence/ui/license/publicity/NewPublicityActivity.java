/*
 * Shows an entry screen with two panels: tapping publicLayout opens PublicityGetLiceActivity and
 * tapping inspectionLayout opens InspectionGetActivity. applyConfig chooses which panel is visible
 * from SetPublicityConfig.isShowType and fills each panel's title, text and image. updateTitle
 * sets the title bar.
 */
package com.pelnetro.licence.ui.license.publicity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.pelnetro.licence.R;
import com.pelnetro.licence.base.BaseActivity;
import com.pelnetro.licence.glide.GlideImageView;
import com.pelnetro.licence.view.TitleBar;

public class NewPublicityActivity extends BaseActivity<NewPublicityPresenter> {

    @BindView(R.id.titleBar)
    TitleBar titleBar;

    @BindView(R.id.publicLayout)
    LinearLayout publicLayout;

    @BindView(R.id.publicTitle)
    TextView publicTitle;
    @BindView(R.id.publicInfo)
    TextView publicInfo;
    @BindView(R.id.publicImg)
    GlideImageView publicImg;

    @BindView(R.id.inspectionLayout)
    LinearLayout inspectionLayout;
    @BindView(R.id.inspectionTitle)
    TextView inspectionTitle;
    @BindView(R.id.inspectionInfo)
    TextView inspectionInfo;
    @BindView(R.id.inspectionImg)
    GlideImageView inspectionImg;

    /**
     * The title is passed as the "data" extra.
     */
    public static void start(Context context, String title) {
        Intent intent = new Intent(context, NewPublicityActivity.class);
        intent.putExtra("data", title);
        context.startActivity(intent);
    }

    /**
     * Empty or null titles are ignored, so the title bar keeps its current text.
     */
    public void updateTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleBar.setTitle(title);
        }
    }

    @Override
    protected void injectComponent() {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.new_publicity_activity;
    }

    @Override
    public void initView() {
        // The base initView runs before the panel listeners are attached.
        super.initView();
        publicLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PublicityGetLiceActivity.start(NewPublicityActivity.this);
            }
        });

        inspectionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                InspectionGetActivity.start(NewPublicityActivity.this);
            }
        });
    }

    /**
     * Null data changes nothing. isShowType "1" shows only the publicity panel and "2" only the
     * inspection panel; any other value leaves both visibilities unchanged. Each title, text and
     * image URL is applied only when non-empty, so a config with isShowType "2" and an empty
     * inspecImgUrl shows the inspection panel with its image unchanged.
     */
    public void applyConfig(SetPublicityConfig data) {
        if (data != null) {
            if (data.isShowType.equals("1")) {
                publicLayout.setVisibility(View.VISIBLE);
                inspectionLayout.setVisibility(View.GONE);
            } else if (data.isShowType.equals("2")) {
                publicLayout.setVisibility(View.GONE);
                inspectionLayout.setVisibility(View.VISIBLE);
            }

            if (!TextUtils.isEmpty(data.publicityTitle)) {
                publicTitle.setText(data.publicityTitle);
            }

            if (!TextUtils.isEmpty(data.publicityInfo)) {
                publicInfo.setText(data.publicityInfo);
            }

            if (!TextUtils.isEmpty(data.publicityImgUrl)) {
                publicImg.load(data.publicityImgUrl);
            }

            // The inspection fields are filled whichever panel isShowType made visible.
            if (!TextUtils.isEmpty(data.inspecTitle)) {
                inspectionTitle.setText(data.inspecTitle);
            }

            if (!TextUtils.isEmpty(data.inspecInfo)) {
                inspectionInfo.setText(data.inspecInfo);
            }

            if (!TextUtils.isEmpty(data.inspecImgUrl)) {
                inspectionImg.load(data.inspecImgUrl);
            }
        }
    }
}
