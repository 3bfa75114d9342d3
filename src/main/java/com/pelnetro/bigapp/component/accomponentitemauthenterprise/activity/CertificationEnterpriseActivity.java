/*
 * Collects an enterprise's certification details on a form, validates them and posts them as JSON
 * to the save endpoint. On a true "content" reply it opens the pending-review screen and closes
 * itself. The launch flag read in onCreate decides whether the user's existing record is fetched
 * first and filled into the form. One shared params object gathers values from three places, so
 * validate must run just before the post: fillAuthEdit stores the id, org type and gender,
 * onActivityResult stores the chooser picks, and validate stores the remaining fields. The submit
 * button stays disabled while a post is in flight, and the result handler re-enables it.
 */
package com.pelnetro.bigapp.component.accomponentitemauthenterprise.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.qqtheme.framework.picker.OptionPicker;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemauthenterprise.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitemauthenterprise.R;
import com.pelnetro.bigapp.component.accomponentitemauthenterprise.dto.EnterAuthManageDetailDTO;
import com.pelnetro.bigapp.component.accomponentitemauthenterprise.params.EnterpriseAuthenticationParams;
import com.pelnetro.bigapp.component.accomponentitemauthenterprise.utils.BooleanType;
import com.pelnetro.bigapp.component.accomponentitemauthenterprise.utils.GenderType;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.IdCardUtil;
import com.pelnetro.common.utils.StringUtils;
import com.pelnetro.common.utils.SystemUtils;
import com.pelnetro.common.utils.ToastUtils;
import com.pelnetro.common.utils.ValidUtils;
import com.pelnetro.common.view.addresspicker.AddressListener;
import com.pelnetro.common.view.picker.DatePicker;
import com.pelnetro.common.view.picker.SingleChooseActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

/**
 * 企业认证
 */
public class CertificationEnterpriseActivity extends CommonActivity {


    /**
     * Intent extra key for the boolean that selects edit mode; startAction writes it and onCreate
     * reads it.
     */
    private static final String KEY_UPDATE = "KEY_UPDATE";
    /**
     * Request codes passed to SingleChooseActivity and matched in onActivityResult, so each picked
     * value reaches the right field.
     */
    private static final int REQUEST_SEX_EDIT = 20003;
    private static final int REQUEST_LICENSE_EDIT = 20004;
    private static final int REQUEST_ORG_TYPE_EDIT = 20005;

    private EditText legalNameEt;
    private EditText enterpriseNameEt;
    private EditText codeEt;
    private EditText cardIdEt;
    private EditText phoneET;
    private View licenseLL;
    private View codeRL;
    private Button submitBt;
    private TextView sexTV;
    private TextView orgTypeTV;
    private TextView nationTv;
    private DatePicker datePicker;
    private AddressListener mAddressListener;
    /**
     * Request body built up by filling, picking and validation; GsonUtil serializes the whole
     * object when the form is submitted.
     */
    private EnterpriseAuthenticationParams mEnterpriseAuthenticationParams = new EnterpriseAuthenticationParams();
    private String chooseDate = "";
    private OptionPicker optionPicker;
    /**
     * Maps each org type label to its index in R.array.lead_list. It is filled when the org type
     * chooser opens and read in onActivityResult to turn the picked label back into a numeric
     * code.
     */
    private HashMap<String, Integer> orgType = new HashMap<>();
    private boolean update;
    private int clickIv;
    private int uploadCount;
    private EnterAuthManageDetailDTO mEnterAuthManageDetailDTO;

    /**
     * FLAG_ACTIVITY_NEW_TASK is added only for non-Activity contexts, because Android needs a new
     * task to start an activity from such a context.
     */
    public static void startAction(Context context, boolean update){
        Intent intent = new Intent(context, CertificationEnterpriseActivity.class);
        intent.putExtra(KEY_UPDATE, update);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_certification_enterprise);
        setCenterTitle("企业认证");
        initView();
        bindView();
        // Read after the views are bound. In edit mode the keyboard is shown later by
        // fillAuthEdit, once the data arrives; otherwise it is shown at once.
        this.update = getIntent().getBooleanExtra(KEY_UPDATE, false);
        if(update){
            initData();
        }else {
            SystemUtils.showSoftInput(mCommonActivity, enterpriseNameEt, 0);
        }
    }

    /**
     * Fetches the current user's enterprise record and turns the response object back into JSON
     * with toString before parsing it into the DTO. A null response or a failed parse leaves the
     * form unchanged, and the loading view is hidden on success and on both failure paths.
     */
    private void initData() {
        showLoadingView();
        AppHttpUtils.getJson(mCommonActivity, InnochinaServiceConfig.GET_BY_USER_ID_ENTERPRISE, new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object object, JsonObject jsonObject) {
                hideLoadingView();

                if (object == null) {
                    return;
                }
                mEnterAuthManageDetailDTO = GsonUtil.jsonToBean(object.toString(), EnterAuthManageDetailDTO.class);

                if (mEnterAuthManageDetailDTO == null) {
                    return;
                }

                fillAuthEdit(mEnterAuthManageDetailDTO);
            }

            @Override
            public boolean onFail(JsonObject object) {
                hideLoadingView();
                return super.onFail(object);
            }

            @Override
            public boolean onSysFail(JsonObject object) {
                hideLoadingView();
                return super.onSysFail(object);
            }
        });
    }

    private void initView() {
        enterpriseNameEt = (EditText) findViewById(R.id.enterprise_name_et);
        codeRL = findViewById(R.id.code_rl);
        codeEt = (EditText) findViewById(R.id.code_et);
        submitBt = (Button) findViewById(R.id.submit_button);
        legalNameEt = (EditText) findViewById(R.id.legal_name_et);
        cardIdEt = (EditText) findViewById(R.id.card_id_et);
        sexTV = (TextView) findViewById(R.id.choose_sex);
        orgTypeTV = (TextView) findViewById(R.id.org_type_tv);
        phoneET = (EditText) findViewById(R.id.legal_phone);
        // Caps the ID number input at 18 characters.
        cardIdEt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(18)});
        // Prefills the contact phone with the logged-in user's phone; fillAuthEdit may replace it
        // with the stored contact number.
        phoneET.setText(AppSessionUtils.getInstance().getLoginInfo(mCommonContext).getPhone());
        enterpriseNameEt.requestFocus();
        nationTv = (TextView) findViewById(R.id.nation_tv);
    }

    private void bindView() {
        findViewById(R.id.choose_sex_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current text is passed to the chooser as the preselected value.
                String data = "";
                if(sexTV.getText() != null){
                    data = sexTV.getText().toString();
                }
                ArrayList<String> chooseList = new ArrayList<>();
                // The options are the GenderType display values in enum order. The pick returns
                // through REQUEST_SEX_EDIT and is mapped back to a code with GenderType.getCode.
                GenderType[] values = GenderType.values();
                for (GenderType value : values) {
                    chooseList.add(value.getValue());
                }
                SingleChooseActivity.startAction(mCommonActivity, chooseList, data, "性别", REQUEST_SEX_EDIT);
            }
        });

        findViewById(R.id.org_type_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String[] orgTypes = getResources().getStringArray(R.array.lead_list);
                String data = "";
                if(orgTypeTV.getText() != null){
                    data = orgTypeTV.getText().toString();
                }
                int length = orgTypes.length;
                // The label-to-index map is rebuilt on each open; if a label appears twice, the
                // later index wins.
                for (int index = 0; index < length; index++) {
                    String orgTypeStr = orgTypes[index];
                    orgType.put(orgTypeStr, index);
                }
                SingleChooseActivity.startAction(mCommonActivity, new ArrayList<String>(Arrays.asList(orgTypes)), data, "法人类型", REQUEST_ORG_TYPE_EDIT);
            }
        });
        submitBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏软键盘
                SystemUtils.hideSoftInput(mCommonActivity, 0);
                // validate checks the fields and also copies them into the params, so the post
                // body holds what validate stored plus the earlier picks.
                if(validate()){
                    //统计服务
                    ACRouter.getACRouter().getmClient().invoke(mCommonContext, new ACUri("ACComponentItemStatistics://method/setEvent?eventId=SERVER_ENTERPRISE_AUTH_COMMIT&extraParamsJsonStr="), new RouterCallback() {
                        @Override
                        public void callback(RouterCallback.Result result) {

                        }
                    });
                    // Disabled to block duplicate posts until appHttpResultHandler re-enables it.
                    submitBt.setEnabled(false);
                    AppHttpUtils.postJson(mCommonActivity, InnochinaServiceConfig.SAVE_ENTERPRISE, GsonUtil.objectToJSON(mEnterpriseAuthenticationParams), appHttpResultHandler, "");
                }
            }
        });
        findViewById(R.id.nation_rl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showNationPopDialog();
            }
        });
    }

    private void showNationPopDialog(){
        // The picker is built once and reused, so the nation array is read only on the first open;
        // its listener writes the picked name into nationTv.
        if(optionPicker == null){
            String[] aStrings = getResources().getStringArray(R.array.e_nation_list);
            optionPicker = new OptionPicker(mCommonActivity, aStrings);
            optionPicker.setOnOptionPickListener(new OptionPicker.OnOptionPickListener() {
                @Override
                public void onOptionPicked(int position, String name){
                    nationTv.setText(name);
                }
            });
        }
        optionPicker.show();
    }

    /**
     * Copies the fetched record into the form and the params, and keeps the record's auth id as
     * the request id. The org type code is copied as is, but the gender code is derived from its
     * label, and only when that label is non-empty. The phone falls back to the login phone when
     * the record has none, and the cursor is moved to the end of the name.
     */
    private void fillAuthEdit(EnterAuthManageDetailDTO enterAuthManageDetailDTO) {

        mEnterpriseAuthenticationParams.setId(enterAuthManageDetailDTO.getAuthId());
        enterpriseNameEt.setText(enterAuthManageDetailDTO.getEnterName());
        legalNameEt.setText(enterAuthManageDetailDTO.getCorporationName());
        cardIdEt.setText(enterAuthManageDetailDTO.getCorporationCardId());
        orgTypeTV.setText(enterAuthManageDetailDTO.getOrgTypeCn());
        mEnterpriseAuthenticationParams.setOrgType(enterAuthManageDetailDTO.getOrgType());
        sexTV.setText(enterAuthManageDetailDTO.getCorporationGenderCn());
        if (!TextUtils.isEmpty(enterAuthManageDetailDTO.getCorporationGenderCn())) {
            mEnterpriseAuthenticationParams.setCorporationGender(GenderType.getCode(enterAuthManageDetailDTO.getCorporationGenderCn()));
        }
        if(TextUtils.isEmpty(enterAuthManageDetailDTO.getContactTelephone())){
            phoneET.setText(AppSessionUtils.getInstance().getLoginInfo(mCommonActivity).getPhone());
        }else {
            phoneET.setText(enterAuthManageDetailDTO.getContactTelephone());
        }
        enterpriseNameEt.setSelection(enterpriseNameEt.getText().length());
        SystemUtils.showSoftInput(mCommonActivity, enterpriseNameEt, 0);
    }

    /**
     * Checks the fields in screen order and stops at the first failure with a toast and false.
     * Each value that passes is stored in the params before the next check, so a failed run still
     * leaves the earlier fields updated.
     */
    private boolean validate() {
        String name = enterpriseNameEt.getText().toString();
        if (StringUtils.isEmpty(name)) {
            ToastUtils.show(mCommonActivity, R.string.validate_enterprise_name);
            return false;
        }
        mEnterpriseAuthenticationParams.setName(name);
        String orgTypeCn = orgTypeTV.getText().toString();
        if(TextUtils.isEmpty(orgTypeCn)){
            ToastUtils.show(mCommonActivity, R.string.validate_lead_org_type);
            return false;
        }
        // Recomputes the org code from the shown label. For example, the label at index 2 sets
        // both orgType and legalType to 2; a label not found in the array leaves the earlier codes
        // in place.
        String[] orgTypes = getResources().getStringArray(R.array.lead_list);
        int length = orgTypes.length;
        exit:
        for (int index = 0; index < length; index++) {
            if (orgTypes[index].equals(orgTypeCn)) {
                mEnterpriseAuthenticationParams.setOrgType(index);
                mEnterpriseAuthenticationParams.setLegalType(index);
                break exit;
            }
        }

        String code = codeEt.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(mCommonActivity, R.string.validate_org_code);
            return false;
        }
        mEnterpriseAuthenticationParams.setOrgId(code);
        String nation = nationTv.getText().toString();
        if(TextUtils.isEmpty(nation)){
            ToastUtils.show(mCommonActivity, R.string.validate_nation);
            return false;
        }
        mEnterpriseAuthenticationParams.setNation(nation);
        String legalName = legalNameEt.getText().toString();
        if (StringUtils.isEmpty(legalName)) {
            ToastUtils.show(mCommonActivity, R.string.validate_enterprise_legal_name);
            return false;
        }
        if (!ValidUtils.validateLegalName(legalName)) {
            ToastUtils.show(mCommonActivity, R.string.validate_enterprise_legal_name_error);
            return false;
        }
        mEnterpriseAuthenticationParams.setCorporationName(legalName);
        String cardId = cardIdEt.getText().toString();
        if (TextUtils.isEmpty(cardId)) {
            ToastUtils.show(mCommonActivity, R.string.validate_card_id_empty);
            return false;
        }
        IdCardUtil idCardUtil = new IdCardUtil(cardId);
        // Only a result of 0 from isCorrect is accepted; any other value rejects the number.
        if (idCardUtil.isCorrect() != 0) {
            ToastUtils.show(mCommonActivity, R.string.validate_card_id);
            return false;
        }
        mEnterpriseAuthenticationParams.setCorporationCardId(cardId);
        return true;
    }

    /**
     * Shared result handler for the save post. Success navigates away only when "content" is true;
     * when it is false the user stays on the form with the button re-enabled. onFail returns
     * false, while onSysFail defers to the base handler.
     */
    private AppHttpResultHandler appHttpResultHandler = new AppHttpResultHandler<Object>() {
        @Override
        public void onSuccess(Object object, JsonObject jsonObject) {
            if(jsonObject != null){
                // Reads the boolean "content" field of the reply.
                boolean content = jsonObject.get("content").getAsBoolean();
                if(content){
                    CertificationEnterpriseProcessActivity.startAction(mCommonContext);
                    finish();
                }
            }
            submitBt.setEnabled(true);
        }

        @Override
        public boolean onFail(JsonObject object) {
            submitBt.setEnabled(true);
            return false;
        }

        @Override
        public boolean onSysFail(JsonObject jsonObject) {
            submitBt.setEnabled(true);
            return super.onSysFail(jsonObject);
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch acts only on RESULT_OK and reads the chooser's selection from the
        // "KEY_CHECKED_DATA" extra.
        switch (requestCode) {
            case REQUEST_SEX_EDIT:
                if (resultCode == Activity.RESULT_OK) {
                    String checkedValue = data.getStringExtra("KEY_CHECKED_DATA");
                    sexTV.setText(checkedValue);
                    mEnterpriseAuthenticationParams.setCorporationGender(GenderType.getCode(checkedValue));
                }
                break;
            case REQUEST_LICENSE_EDIT:
                if (resultCode == Activity.RESULT_OK) {
                    String checkedValue_license = data.getStringExtra("KEY_CHECKED_DATA");
                    // A YES answer shows both the license and code rows; any other answer hides
                    // both.
                    if (checkedValue_license.equals(BooleanType.getValue(BooleanType.YES.getCode()))) {
                        licenseLL.setVisibility(View.VISIBLE);
                        codeRL.setVisibility(View.VISIBLE);
                    } else {
                        licenseLL.setVisibility(View.GONE);
                        codeRL.setVisibility(View.GONE);
                    }
                }
                break;
            case REQUEST_ORG_TYPE_EDIT:
                if (resultCode == Activity.RESULT_OK){
                    String orgTypeCn = data.getStringExtra("KEY_CHECKED_DATA");
                    orgTypeTV.setText(orgTypeCn);
                    // The same index, taken from the map built when the chooser opened, is written
                    // to both orgType and legalType.
                    mEnterpriseAuthenticationParams.setOrgType(orgType.get(orgTypeCn));
                    mEnterpriseAuthenticationParams.setLegalType(orgType.get(orgTypeCn));
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back is routed to CommonActivity's goBack instead of the default behavior.
        goBack();
    }
}
