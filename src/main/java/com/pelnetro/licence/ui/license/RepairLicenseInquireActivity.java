/*
 * Shows the detail of one supplementary licence record. showDetail fills the name, issuing unit,
 * paper number and submit time from a RepairEntity. It sets the audit icon and text colour from
 * the Chinese status text. It also adds one 80dp thumbnail per image listed in licenseFile.
 * Tapping a thumbnail opens MagnifyLicenseImgActivity with every non-empty image URL, the
 * presenter's city code and the tapped image's index. start sends only the record id, as the "id"
 * extra.
 */
package com.pelnetro.licence.ui.license;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.pelnetro.licence.R;
import com.pelnetro.licence.base.BaseActivity;
import com.pelnetro.licence.entity.RepairEntity;
import com.pelnetro.licence.glide.GlideImageView;
import com.pelnetro.licence.util.DensityUtil;
import com.pelnetro.licence.util.StringUtil2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * -- 补录证照详情--
 */
public class RepairLicenseInquireActivity extends BaseActivity<RepairLicensePresenter> {
    @BindView(R.id.mLinceName)
    TextView mLinceName;              //证照名称
    @BindView(R.id.mLinceUnti)
    TextView mLinceUnti;               //颁发单位
    @BindView(R.id.mLinceNum)
    TextView mLinceNum;                 //纸质证照
    @BindView(R.id.mImageLayout)
    LinearLayout mImageLayout;                    //证照图片
    @BindView(R.id.tijiaoTime)
    TextView tijiaoTime;                    //提交时间
    @BindView(R.id.shenheInfo)
    TextView shenheInfo;                        //审核信息
    @BindView(R.id.shenheTime)
    TextView shenheTime;                            //审核时间
    @BindView(R.id.unti)
    TextView unti;                              //审核机构
    @BindView(R.id.tijiaoImg)
    ImageView tijiaoImg;                           //提交状态图片
    @BindView(R.id.tijiaoInfo)
    TextView tijiaoInfo;                           //提交
    @BindView(R.id.shenheImg)
    ImageView shenheImg;                          //审核图片
    @BindView(R.id.msg)
    TextView msg;                                    //审核信息



    /**
     * Opens the detail screen. The id is passed as the "id" extra, and this screen receives
     * nothing else here.
     */
    public static void start(Context context, String id) {
        Intent intent = new Intent(context, RepairLicenseInquireActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }


    /**
     * Injects this activity's dependencies through the activity component from BaseActivity.
     */
    @Override
    protected void injectComponent() {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.repair_license_inquire_activity;
    }


    /**
     * A null entity leaves the screen unchanged. Otherwise entity.auditRecord and its
     * applyStatusCn are read without null checks, so both must be present.
     */
    public void showDetail(RepairEntity entity) {
        if (entity != null) {
            // stringArrayList holds every comma-separated segment in server order. imageUrls holds
            // only the non-empty ones, in reverse order, and is the list handed to the enlarged
            // view.
            final List<String> stringArrayList = new ArrayList<>();
            final List<String> imageUrls = new ArrayList<>();             //用于大图


            mLinceName.setText(entity.certificateName);   //证照名称
            mLinceUnti.setText("颁发单位：" + entity.handleUnitName); // 颁发单位
            mLinceNum.setText("纸质证照编号：" + entity.certificateNumber);   //证照编号
            // The submit time comes from the audit record, while the audit time row below uses the
            // entity's own applyTime.
            tijiaoTime.setText(entity.auditRecord.applyTime);    //申请时间

            // Status is matched by substring. "处理中" gives the in-progress icon and orange text,
            // and "未通过" gives the rejected icon and red text. Any other value gives the third icon
            // and the c_19b341 colour. "处理中" is tested first, so text containing both takes the
            // orange branch.
            if (entity.auditRecord.applyStatusCn.contains("处理中")) {
                shenheImg.setImageResource(R.drawable.bz_chuli_z);
                shenheInfo.setText(entity.auditRecord.applyStatusCn);
                msg.setText(entity.auditRecord.auditMsg);
                shenheInfo.setTextColor(getResources().getColor(R.color.ctid_orange));
                msg.setTextColor(getResources().getColor(R.color.ctid_orange));
            } else if (entity.auditRecord.applyStatusCn.contains("未通过")) {
                shenheImg.setImageResource(R.drawable.bz_weitong_g);
                shenheInfo.setText(entity.auditRecord.applyStatusCn);
                msg.setText(entity.auditRecord.auditMsg);
                shenheInfo.setTextColor(getResources().getColor(R.color.ctid_red));
                msg.setTextColor(getResources().getColor(R.color.ctid_red));
            } else {
                shenheImg.setImageResource(R.drawable.bz_shenqi_g);
                shenheInfo.setText(entity.auditRecord.applyStatusCn);
                msg.setText(entity.auditRecord.auditMsg);
                shenheInfo.setTextColor(getResources().getColor(R.color.c_19b341));
                msg.setTextColor(getResources().getColor(R.color.c_19b341));
            }
            shenheInfo.setText(entity.auditRecord.applyStatusCn);    //审批状态
            // The audit unit row shows the issuing unit name wrapped in parentheses, for example
            // "(X)".
            unti.setText("(" + entity.handleUnitName + ")");
            shenheTime.setText(entity.applyTime);    //申请时间

            //图片
            if (!StringUtil2.isEmpty(entity.licenseFile)) {
                // Example: "a,b,c" splits into three entries, and a value without a comma is added
                // whole. String.split drops trailing empty segments, so "a,b," yields two entries.
                if (entity.licenseFile.contains(",")) {
                    stringArrayList.addAll(Arrays.asList(entity.licenseFile.split(",")));
                } else {
                    stringArrayList.add(entity.licenseFile);
                }
                for (int i = 0; i < stringArrayList.size(); i++) {
                    String image = stringArrayList.get((i));
                    if (!TextUtils.isEmpty(image)) {
                        // Each URL goes to the front of the list, so for "a,b,c" imageUrls ends as
                        // [c,b,a].
                        imageUrls.add(0, image);
                    }
                    final GlideImageView imageView = new GlideImageView(this);
                    imageView.load(stringArrayList.get(i), R.drawable.icon_stub);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String areacode = presenter.getCityCode();
                            // Views are also inserted at index 0 below, so imageUrls order matches
                            // the on-screen order. Tapping b in the example gives position 1. With
                            // duplicate URLs, indexOf returns the first match.
                            int postion = imageUrls.indexOf(imageView.getImageUrl());
                            MagnifyLicenseImgActivity.start(RepairLicenseInquireActivity.this, (ArrayList<String>) imageUrls, areacode, postion);

                        }
                    });
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.width = DensityUtil.dp2px(this, 80f);
                    layoutParams.height = DensityUtil.dp2px(this, 80f);
                    // These margins are raw pixels and are not passed through DensityUtil.dp2px
                    // like the width and height.
                    layoutParams.topMargin = 5;            //边距
                    layoutParams.leftMargin = 0;
                    layoutParams.bottomMargin = 5;
                    layoutParams.rightMargin = 0;
                    // Inserting at index 0 reverses the display order to match imageUrls.
                    // mImageLayout is not cleared here, so each call adds to any thumbnails
                    // already present.
                    mImageLayout.addView(imageView, 0, layoutParams);
                }
            }
        }
    }
}
