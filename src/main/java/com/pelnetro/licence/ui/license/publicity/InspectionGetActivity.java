/*
 * Presents the same inspection lookup form as InspectionFragment as a standalone screen, and each
 * applicant button also carries a left icon that changes with the selection. Tapping personal or
 * company resets selectedType and applicantType and restyles both buttons. The picker result
 * arrives through the event-bus handler, and the text watchers plus that handler call
 * updateSearchButton, so serch is enabled only when isInputValid passes. serch then hands the type
 * code, licence number, datasource id, name and applicant type to
 * presenter.loadInspectionLicenses.
 */
package com.pelnetro.licence.ui.license.publicity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelnetro.licence.R;
import com.pelnetro.licence.base.BaseActivity;
import com.pelnetro.licence.entity.EventEntity;
import com.pelnetro.licence.entity.PublicType;
import com.pelnetro.licence.entity.SetEventBus;
import com.pelnetro.licence.view.DrawableTextView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SetEventBus
public class InspectionGetActivity extends BaseActivity<InspectionGetPresenter> {

    /**
     * Opens the screen with no extras; NewPublicityActivity calls this when its inspection panel
     * is tapped.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, InspectionGetActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void injectComponent() {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.inspection_get_activity;
    }

    @BindView(R.id.personalBtn)
    DrawableTextView personalBtn;
    @BindView(R.id.companyBtn)
    DrawableTextView companyBtn;
    @BindView(R.id.serch)
    TextView serch;
    @BindView(R.id.licenseNumEdi)
    EditText licenseNumEdi;
    @BindView(R.id.name)
    EditText name;
    @BindView(R.id.linceName)
    TextView linceName;
    @BindView(R.id.infoMsg)
    TextView infoMsg;

    @BindView(R.id.infoLayout)
    LinearLayout infoLayout;
    @BindView(R.id.chizhengLayout)
    LinearLayout chizhengLayout;


    /**
     * Set only by closeView from a picker event, and cleared by either applicant button.
     */
    private PublicType selectedType;
    /**
     * "1" while personal is active and "0" for company; it drives validation and is passed to the
     * picker.
     */
    private String applicantType;

    @Override
    public void initView() {
        // Personal mode is the starting state, so a name is required until company is chosen.
        applicantType = "1";
        /**
         * 申请人类型选择
         */
        personalBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // State changes come first, so the watcher callbacks raised by the field clears at
                // the end re-validate with no type selected.
                selectedType = null;
                applicantType = "1";
                linceName.setText("");
                chizhengLayout.setVisibility(View.VISIBLE);
                // inspec_company_bg goes to the tapped button and inspec_per_bg to the other,
                // whichever button that is.
                personalBtn.setBackground(companyBtn.getResources().getDrawable(R.drawable.inspec_company_bg));
                companyBtn.setBackground(companyBtn.getResources().getDrawable(R.drawable.inspec_per_bg));

                Drawable per_blu = companyBtn.getResources().getDrawable(R.drawable.prsone_blu_icon);
                // setCompoundDrawables draws with the drawable's own bounds, so they are set to
                // its minimum size first; with empty bounds the icon would not appear.
                per_blu.setBounds(0, 0, per_blu.getMinimumWidth(),per_blu.getMinimumHeight());
                personalBtn.setCompoundDrawables(per_blu, null, null, null);

                // The company icon is switched to its grey variant, so only the tapped button
                // shows a blue icon.
                Drawable company_grea = companyBtn.getResources().getDrawable(R.drawable.company_grea_icon);
                company_grea.setBounds(0, 0, company_grea.getMinimumWidth(), company_grea.getMinimumHeight());
                companyBtn.setCompoundDrawables(company_grea, null, null, null);

                personalBtn.setTextColor(personalBtn.getResources().getColor(R.color.c_1890ff));
                companyBtn.setTextColor(personalBtn.getResources().getColor(R.color.c_999999));
                infoLayout.setVisibility(View.GONE);
                licenseNumEdi.setText("");
                name.setText("");
            }
        });

        companyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedType = null;
                applicantType = "0";
                linceName.setText("");
                infoLayout.setVisibility(View.GONE);
                // Company mode hides chizhengLayout, and isInputValid no longer asks for a name.
                chizhengLayout.setVisibility(View.GONE);
                // Mirrors the personal branch: personal gets the unselected background and the
                // prsone_blu_grea icon, while company gets the selected background and
                // company_blu_icon, each bounded before it is set.
                personalBtn.setBackground(companyBtn.getResources().getDrawable(R.drawable.inspec_per_bg));
                Drawable per_blu_grea = companyBtn.getResources().getDrawable(R.drawable.prsone_blu_grea);
                per_blu_grea.setBounds(0, 0, per_blu_grea.getMinimumWidth(), per_blu_grea.getMinimumHeight());
                personalBtn.setCompoundDrawables(per_blu_grea, null, null, null);

                companyBtn.setBackground(companyBtn.getResources().getDrawable(R.drawable.inspec_company_bg));
                personalBtn.setTextColor(personalBtn.getResources().getColor(R.color.c_999999));

                Drawable company_blu = companyBtn.getResources().getDrawable(R.drawable.company_blu_icon);
                company_blu.setBounds(0, 0, company_blu.getMinimumWidth(), company_blu.getMinimumHeight());
                companyBtn.setCompoundDrawables(company_blu, null, null, null);

                companyBtn.setTextColor(personalBtn.getResources().getColor(R.color.c_1890ff));
                licenseNumEdi.setText("");
                name.setText("");
            }
        });

        licenseNumEdi.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Re-validates on every edit so that serch follows the input.
                updateSearchButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateSearchButton();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        serch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the type is checked here; the remaining rules rely on serch being disabled
                // by updateSearchButton. The values sent below are not trimmed.
                if (selectedType == null) {
                    return;
                }
                presenter.loadInspectionLicenses(selectedType.licenseTypeCode, licenseNumEdi.getText().toString(),
                        selectedType.datasourceId, name.getText().toString(), applicantType);
            }
        });
    }

    /**
     * Bound to both linceName and more; opens SelectPublicTypeActivity with the current
     * applicantType and true.
     */
    @OnClick({R.id.linceName, R.id.more})
    public void linceName() {
        SelectPublicTypeActivity.start(InspectionGetActivity.this, applicantType, true);
    }

    /**
     * Main-thread subscriber for picker results. Events with another code, or without
     * isInspection, are ignored. A match stores the type, shows licenseName, puts scope inside the
     * fixed note text and re-runs validation, because choosing a type can supply the last missing
     * input.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void closeView(EventEntity<PublicType> event) {
        if (event.code.equals("publicity_type")) {
            if (event.data.isInspection) {
                selectedType = event.data;
                linceName.setText(selectedType.licenseName);
                infoMsg.setText("仅限于" + selectedType.scope + "颁发。");
                infoLayout.setVisibility(View.VISIBLE);
                updateSearchButton();
            }
        }
    }

    /**
     * Blank means empty after trim. Example: personal mode, type chosen, number "B7" and name " "
     * gives false because the trimmed name is empty; the same input in company mode gives true.
     */
    public boolean isInputValid() {
        if (applicantType.equals("1")) {
            if (selectedType != null && !TextUtils.isEmpty(name.getText().toString().trim())
                    && !TextUtils.isEmpty(licenseNumEdi.getText().toString().trim())) {
                return true;
            }
        } else {
            if (selectedType != null && !TextUtils.isEmpty(licenseNumEdi.getText().toString().trim())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Keeps the enabled state and the background of serch in step.
     */
    private void updateSearchButton() {
        if (isInputValid()) {
            serch.setEnabled(true);
            serch.setBackgroundResource(R.drawable.button_style);
        } else {
            serch.setEnabled(false);
            serch.setBackgroundResource(R.drawable.button_unclick_style);
        }
    }
}
