/*
 * Shows one licence at a time from the presenter's list, with page-up and page-down buttons, a
 * "current/total" counter and a watermark image. start() puts the list into the intent under
 * "data". refreshPage() sets which layouts are visible from the list size, shows the licence at
 * currentPage, and attaches the paging listeners. Those listeners move currentPage within 1 to
 * size, call showLicense(), and recolour the two buttons to mark the first or last page.
 */
package com.pelnetro.licence.ui.license.publicity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.pelnetro.licence.R;
import com.pelnetro.licence.base.BaseActivity;
import com.pelnetro.licence.entity.LincenseEntity;

import java.util.ArrayList;

public class PublictyLicenseDitaileActivity extends BaseActivity<LicenseDetailPresenter> {

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.nmber)
    TextView nmber;
    @BindView(R.id.zhuti)
    TextView zhuti;
    @BindView(R.id.zhutiNum)
    TextView zhutiNum;
    @BindView(R.id.jiguan)
    TextView jiguan;
    @BindView(R.id.creatTime)
    TextView creatTime;
    @BindView(R.id.startTime)
    TextView startTime;
    @BindView(R.id.ednTime)
    TextView ednTime;
    @BindView(R.id.wmImge)
    WaterMarkImge wmImge;
    @BindView(R.id.backTv)
    TextView backTv;
    @BindView(R.id.indexTv)
    TextView indexTv;
    @BindView(R.id.indeTv)
    TextView indeTv;
    @BindView(R.id.indexLayout)
    LinearLayout indexLayout;
    @BindView(R.id.emptyLayout)
    LinearLayout emptyLayout;
    @BindView(R.id.pageUp)
    TextView pageUp;
    @BindView(R.id.pageDown)
    TextView pageDown;
    @BindView(R.id.pageLayout)
    LinearLayout pageLayout;
    /**
     * One-based page number. The shown licence is always getLicenses().get(currentPage - 1).
     */
    private int currentPage = 1;

    /**
     * 启动
     *
     * @param data     证件的数据集合
     */
    public static void start(Activity activity, ArrayList<LincenseEntity> data) {
        Intent intent = new Intent(activity, PublictyLicenseDitaileActivity.class);
        // The ArrayList goes in as a Serializable extra, so its elements must serialize for the
        // intent to be delivered.
        intent.putExtra("data", data);
        activity.startActivity(intent);
    }

    @Override
    protected void injectComponent() {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.publicty_license_ditaile_activity;
    }

    @Override
    public void initView() {
        super.initView();
        // The back text closes this screen.
        backTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 刷新界面
     */
    public void refreshPage() {
        // One licence hides the index and pager. Zero licences also show emptyLayout and skip the
        // display block below.
        if (presenter.getLicenses().size() <= 1)
            indexLayout.setVisibility(View.INVISIBLE);
        // Shows the total count, not the current position.
        indexTv.setText("" + presenter.getLicenses().size());

        if (presenter.getLicenses().size() <= 0)
            emptyLayout.setVisibility(View.VISIBLE);

        if (presenter.getLicenses().size() <= 1)
            pageLayout.setVisibility(View.GONE);

        // Example: with 3 licences and currentPage 1, get(0) is shown and the counter reads "1/3".
        if (presenter.getLicenses().size() > 0) {
            showLicense(presenter.getLicenses().get(currentPage - 1));
            indeTv.setText(currentPage + "/" + presenter.getLicenses().size());
            wmImge.setWM(presenter.getWaterMark());
            if (presenter.getLicenses().size() > 0) {
                // Listeners are set on each refreshPage() call, and each call replaces the
                // previous ones.
                pageUp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Going back from page 2 to 1 shows get(0) and "1/3". pageUp turns white
                        // to mark the first page.
                        if (currentPage > 1) {
                            currentPage--;
                            showLicense(presenter.getLicenses().get(currentPage - 1));
                            indeTv.setText(currentPage + "/" + presenter.getLicenses().size());
                            if (currentPage <= 1) {
                                pageDown.setBackgroundColor(pageUp.getResources().getColor(R.color.c_1890ff));
                                pageUp.setBackgroundColor(pageUp.getResources().getColor(R.color.white));
                            } else {
                                pageDown.setBackgroundColor(pageUp.getResources().getColor(R.color.c_1890ff));
                                pageUp.setBackgroundColor(pageUp.getResources().getColor(R.color.c_1890ff));
                            }
                        }
                    }
                });

                pageDown.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Going forward from page 2 of 3 reaches 3, shows get(2) and "3/3", and
                        // turns pageDown white to mark the last page.
                        if (currentPage < presenter.getLicenses().size()) {
                            currentPage++;
                            showLicense(presenter.getLicenses().get(currentPage - 1));
                            indeTv.setText(currentPage + "/" + presenter.getLicenses().size());
                            pageDown.setBackgroundColor(pageUp.getResources().getColor(R.color.c_1890ff));
                            pageUp.setBackgroundColor(pageUp.getResources().getColor(R.color.c_1890ff));
                            if (currentPage >= presenter.getLicenses().size()) {
                                pageUp.setBackgroundColor(pageUp.getResources().getColor(R.color.c_1890ff));
                                pageDown.setBackgroundColor(pageUp.getResources().getColor(R.color.white));
                            }
                        } else {
                            // Reached when already on the last page: currentPage is unchanged and
                            // only the last-page colours are applied again.
                            pageUp.setBackgroundColor(pageUp.getResources().getColor(R.color.c_1890ff));
                            pageDown.setBackgroundColor(pageUp.getResources().getColor(R.color.white));
                        }
                    }
                });
            }
        }
    }

    /**
     * 显示证件
     */
    public void showLicense(LincenseEntity entity) {
        // Only the number gets a label prefix. The other fields are shown exactly as the entity
        // holds them.
        nmber.setText("编号:" + entity.licenseNumber);
        title.setText(entity.licenseName);
        zhuti.setText(entity.holder);
        zhutiNum.setText(entity.holderCode);
        jiguan.setText(entity.dept);
        creatTime.setText(entity.issueDate);
        startTime.setText(entity.validTimeBegin);
        ednTime.setText(entity.validTimeEnd);
    }
}
