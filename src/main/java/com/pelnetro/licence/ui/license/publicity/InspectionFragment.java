/*
 * Holds an inspection lookup form. The user picks a personal or company applicant, chooses a
 * licence type in SelectPublicTypeActivity, and types a licence number and, for personal
 * applicants, a name. The serch view then passes these values to presenter.loadInspectionLicenses.
 * The applicant buttons reset selectedType and applicantType, and the event-bus handler fills
 * selectedType. The text watchers and that handler all call updateSearchButton, which enables
 * serch only when isInputValid accepts the current fields.
 */
package com.pelnetro.licence.ui.license.publicity;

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
import com.pelnetro.licence.base.BaseFragment;
import com.pelnetro.licence.entity.EventEntity;
import com.pelnetro.licence.entity.PublicType;
import com.pelnetro.licence.entity.SetEventBus;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@SetEventBus
public class InspectionFragment extends BaseFragment<InspectionFragmentPresenter> {

    /**
     * Creates the fragment with no arguments; all of its state is set up in initView.
     */
    public static InspectionFragment newInstance() {
        InspectionFragment fragment = new InspectionFragment();
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.inspection_fragment;
    }

    @Override
    protected void injectComponent() {
        getFragmentComponent().inject(this);
    }

    @BindView(R.id.personalBtn)
    TextView personalBtn;
    @BindView(R.id.companyBtn)
    TextView companyBtn;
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
     * Licence type chosen in the picker. It is null until a matching publicity_type event arrives,
     * and it is reset to null whenever either applicant button is tapped.
     */
    private PublicType selectedType;
    /**
     * Applicant mode: "1" after the personal button, "0" after the company button. isInputValid
     * reads it, and it is passed to the picker.
     */
    private String applicantType;

    @Override
    protected void initView() {
        // Defaults to personal mode, so a name is required for the search to be enabled until
        // company is tapped.
        applicantType = "1";
        /**
         * 申请人类型选择
         */
        personalBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // selectedType and applicantType are updated before the fields are cleared below.
                // Any text-watcher callback fired by those clears therefore re-checks validity
                // with no type selected and the new mode.
                selectedType = null;
                applicantType = "1";
                linceName.setText("");
                chizhengLayout.setVisibility(View.VISIBLE);
                // inspec_company_bg goes to whichever button was tapped and inspec_per_bg to the
                // other, so both buttons swap drawables on each tap.
                personalBtn.setBackground(companyBtn.getResources().getDrawable(R.drawable.inspec_company_bg));
                companyBtn.setBackground(companyBtn.getResources().getDrawable(R.drawable.inspec_per_bg));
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
                // Company mode hides chizhengLayout as well as the scope note, and isInputValid
                // does not ask for a name in this mode.
                chizhengLayout.setVisibility(View.GONE);
                companyBtn.setBackground(companyBtn.getResources().getDrawable(R.drawable.inspec_company_bg));
                personalBtn.setBackground(companyBtn.getResources().getDrawable(R.drawable.inspec_per_bg));
                personalBtn.setTextColor(personalBtn.getResources().getColor(R.color.c_999999));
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
                // Each edit in either field re-runs validation, so the enabled state of serch
                // follows the input.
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
                // Only the selected type is checked here; the other rules of isInputValid rely on
                // serch having been disabled through updateSearchButton.
                if (selectedType == null) {
                    return;
                }
                // Both fields are sent as typed, without the trim that isInputValid applies, so "
                // A1 " is sent with its spaces.
                presenter.loadInspectionLicenses(selectedType.licenseTypeCode, licenseNumEdi.getText().toString(),
                        selectedType.datasourceId, name.getText().toString(), applicantType);
            }
        });

    }

    /**
     * Both the linceName view and the more view open the type picker, passing the current
     * applicantType and true.
     */
    @OnClick({R.id.linceName, R.id.more})
    public void linceName() {
        SelectPublicTypeActivity.start(getHostActivity(), applicantType, true);
    }

    /**
     * Runs on the main thread because it touches views. Only publicity_type events whose data has
     * isInspection set are taken; any other event leaves the selection unchanged. A match stores
     * the type, shows its licenseName, wraps scope in a fixed prefix and suffix for the note,
     * reveals infoLayout and re-validates.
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
     * Personal mode ("1") needs a selected type plus a non-blank name and licence number; any
     * other mode needs only the type and the licence number. Blank means empty after trim, so "  "
     * fails. Example: company mode, type chosen, number "A1" and an empty name gives true.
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
     * Enabled state and background change together, so the look always matches whether serch
     * accepts clicks.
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
