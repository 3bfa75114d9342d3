/*
 * Displays one licence row: its name, issuing department, status label and a selection checkbox.
 * Checkbox taps are reported to a LicenseSelectListener. bind fills the row from an entity, and
 * the first bind records the checkbox's original tint so later binds can restore it.
 * onCheckChanged flips the entity's flag, notifies the listener and recolours the box.
 */
package com.pelnetro.licence.ui.license;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v7.widget.AppCompatCheckBox;
import android.view.View;
import android.widget.TextView;

import com.pelnetro.licence.ApiConfig;
import com.pelnetro.licence.R;
import com.pelnetro.licence.entity.LincenseEntity;
import com.pelnetro.licence.util.LogUtil;

import adapter.BaseViewHolder;

import adapters.LicenseSelectListener;

/**
 * 类的作用:单个证照的显示
 */
class LicenseViewHolder extends BaseViewHolder {
    private TextView licenseNameView;
    private TextView licenseUnitView;
    private AppCompatCheckBox checkBox;
    private TextView stateView;
    private ColorStateList defaultTint;
    /**
     * True until the first bind captures the tint, so defaultTint is the checkbox's tint before
     * this holder ever changed it.
     */
    private boolean defaultTintSaved = true;

    public LicenseViewHolder(View itemView) {
        super(itemView);
        licenseNameView = itemView.findViewById(R.id.licenseName);
        licenseUnitView = itemView.findViewById(R.id.licenseUnti);
        checkBox = itemView.findViewById(R.id.check);
        stateView = itemView.findViewById(R.id.stute);
    }

    @SuppressLint("RestrictedApi")
    public void bind(LincenseEntity licenseEntity, LicenseSelectListener selectListener) {
        if (licenseEntity != null) {
            licenseNameView.setText(licenseEntity.licenseName);

            if (defaultTintSaved) {
                defaultTint = checkBox.getSupportButtonTintList();
                defaultTintSaved = false;
            }

            // State "1" enables the box, and any other state disables it.
            if ("1".equals(licenseEntity.stateKey)) {
                checkBox.setEnabled(true);
                checkBox.setSupportButtonTintList(defaultTint);
            } else {
                checkBox.setEnabled(false);
                checkBox.setSupportButtonTintList(ColorStateList.valueOf(Color.GRAY));
            }

            // This overrides the tint chosen above, so the final colour depends only on
            // isCheckEntity: a checked entity shows the theme colour, otherwise the default tint.
            if (licenseEntity.isCheckEntity) {
                checkBox.setSupportButtonTintList(ColorStateList.valueOf(Color.parseColor(ApiConfig.ColorConfig.THEME_COLOR)));
            } else {
                checkBox.setSupportButtonTintList(defaultTint);
            }

            // States "3", "0" and "2" each get a bracketed label, and any other state clears the
            // label left by a recycled row.
            if ("3".equals(licenseEntity.stateKey)) {
                stateView.setText("(已作废)");
            } else if ("0".equals(licenseEntity.stateKey)) {
                stateView.setText("(处理中)");
            } else if ("2".equals(licenseEntity.stateKey)) {
                stateView.setText("(已过期)");
            } else {
                stateView.setText("");
            }
            LogUtil.log("=============check: " + getPosition() + "," + licenseEntity.isCheckEntity);

            if (selectListener != null) {
                // A click listener is used rather than a checked-change listener, so the
                // setChecked call below fires no callback.
                checkBox.setOnClickListener(v -> {
                    onCheckChanged(licenseEntity, selectListener, v);
                });
            }
            checkBox.setChecked(licenseEntity.isCheckEntity());
            licenseUnitView.setText(licenseEntity.dept);
        }
    }

    private void onCheckChanged(LincenseEntity licenseEntity, LicenseSelectListener selectListener, View v) {
        // The new state comes from the entity's stored flag, not from the box's own toggle. For
        // example, a stored false gives checked true, the entity becomes true and onLicenseAdded
        // runs.
        checkBox.setChecked(!licenseEntity.isCheckEntity());
        licenseEntity.setCheckEntity(checkBox.isChecked());
        if (checkBox.isChecked()) {
            selectListener.onLicenseAdded(licenseEntity);
        } else {
            selectListener.onLicenseRemoved(licenseEntity);
        }
        LogUtil.log("setOnCheckedChangeListener-------->" + checkBox.isChecked());
        LogUtil.log("=============111check: " + getPosition() + "," + licenseEntity.isCheckEntity);
        if (checkBox.isChecked()) {
            checkBox.setSupportButtonTintList(ColorStateList.valueOf(Color.parseColor(ApiConfig.ColorConfig.THEME_COLOR)));
        } else {
            checkBox.setSupportButtonTintList(defaultTint);
        }
    }
}
