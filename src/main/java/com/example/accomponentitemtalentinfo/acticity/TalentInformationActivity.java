/*
 * Shows the logged-in account's talent details. statrAction launches the screen, and onCreate
 * inflates the layout, caches the photo view and starts the request through InfoApi. On success
 * the JSON data is mapped to TalentsDetailDTO and each field is written into its TextView. Either
 * failure callback swaps the loading view for the error view, and refresh re-runs the same
 * request.
 */
package com.example.accomponentitemtalentinfo.acticity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.accomponentitemtalentinfo.R;
import com.example.accomponentitemtalentinfo.api.InfoApi;
import com.example.accomponentitemtalentinfo.dto.TalentsDetailDTO;
import com.google.gson.JsonObject;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.imageloader.UniversalImageLoader;
import com.pelnetro.common.utils.GsonUtil;

public class TalentInformationActivity extends CommonActivity {

    ImageView photoIv;

    /**
     * Works from any Context: a non-Activity context, such as the Application, has no task to
     * join, so FLAG_ACTIVITY_NEW_TASK is added before starting.
     */
    public static void statrAction(Context context) {
        Intent intent = new Intent(context, TalentInformationActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_talent_information);
        // initView runs first so photoIv is assigned before any result is rendered.
        initView();
        //获取当前登录账户的人才信息详情
        getTalentInformation();
    }

    private void initView() {
        setCenterTitle(getString(R.string.talent_information));
        TextView tipTv = (TextView) findViewById(R.id.tip_tv);
        // setSelected(true) lets a TextView with marquee ellipsizing scroll; the effect depends on
        // the layout's attributes.
        tipTv.setSelected(true);
        photoIv = (ImageView) findViewById(R.id.photo_iv);
    }

    /**
     * 获取当前登录账户的人才信息详情
     */
    public void getTalentInformation() {
        // The loading view is hidden again in every callback path below, success and both kinds of
        // failure.
        showLoadingView();
        InfoApi.getTalentInformation(mCommonContext, new AppHttpResultHandler() {
            @Override
            public void onSuccess(Object data, JsonObject response) {
                super.onSuccess(data, response);
                hideLoadingView();
                // GsonUtil re-parses the string form of data into TalentsDetailDTO before
                // rendering.
                TalentsDetailDTO infoResult = GsonUtil.jsonToBean(data.toString(), TalentsDetailDTO.class);
                refreshTalentInfomation(infoResult);
            }

            // Both failure callbacks end the same way: loading hidden, error view shown, and the
            // base handler's return value passed through.
            @Override
            public boolean onSysFail(JsonObject response) {
                hideLoadingView();
                showErrorView();
                return super.onSysFail(response);
            }

            @Override
            public boolean onFail(JsonObject response) {
                hideLoadingView();
                showErrorView();
                return super.onFail(response);
            }
        });
    }

    /**
     * 将接口获取得到的详情信息展示出来
     */
    private void refreshTalentInfomation(TalentsDetailDTO result) {
        // The photo is loaded only for a non-empty URL; otherwise photoIv keeps whatever the
        // layout gives it.
        if (!TextUtils.isEmpty(result.getPhotoUrl())) {
            UniversalImageLoader.displayImage(result.getPhotoUrl(), photoIv);
        }
        // Every field goes through setTextStr, which maps null to empty text, so a missing value
        // shows as blank.
        setTextStr(R.id.name_tv, result.getName());
        setTextStr(R.id.sex_tv, result.getGenderStr());
        setTextStr(R.id.talent_number_tv, result.getTalentsCode());
        setTextStr(R.id.certificate_type_tv, result.getCardTypeStr());
        setTextStr(R.id.certificate_number_tv, result.getCardId());
        setTextStr(R.id.area_tv, result.getAddress());
        setTextStr(R.id.tel_tv, result.getPhone());
        setTextStr(R.id.email_tv, result.getEmail());
        setTextStr(R.id.issue_date_tv, result.getCertificationTimeStr());
        setTextStr(R.id.valid_until_tv, result.getEffctiveTimeStr());
        setTextStr(R.id.nation_tv, result.getNationality());
        setTextStr(R.id.birthplace_tv, result.getNativePlace());
        setTextStr(R.id.birthday_tv, result.getBirthDayStr());
        setTextStr(R.id.unity_tv, result.getWorkUnit());
        setTextStr(R.id.work_duty_tv, result.getWorkPost());
        setTextStr(R.id.professional_field_tv, result.getProfessionalField());
        setTextStr(R.id.job_title_tv, result.getProfessionalTitle());
        setTextStr(R.id.professional_qualification_tv, result.getProfessionalQualification());
        setTextStr(R.id.education_tv, result.getHighestEducation());
        setTextStr(R.id.introducing_talent_tv, result.getImportTalentsStr());
        setTextStr(R.id.contract_time_tv, result.getContractTimeStr());
        // The batch values are not Strings: null becomes empty text, anything else goes through
        // String.valueOf.
        setTextStr(R.id.public_batch_tv, String.valueOf(result.getPublicBatche() == null ? "" : result.getPublicBatche()));
        setTextStr(R.id.confirm_batch_tv, String.valueOf(result.getComfirmBatche() == null ? "" : result.getComfirmBatche()));
        setTextStr(R.id.recognition_level_tv, result.getCognizanceLevelStr());
        setTextStr(R.id.application_qualification_conditions_tv, result.getApplyCoginizanceLevel());
    }

    /**
     * Looks the view up on each call; the id must exist in activity_talent_information for the
     * cast view to be non-null.
     */
    public void setTextStr(int id, String text) {
        TextView textView = (TextView) findViewById(id);
        textView.setText(text == null ? "" : text);
    }

    @Override
    public void refresh() {
        super.refresh();
        // Re-issues the same request, which shows the loading view again and rebuilds every field
        // from the new response.
        getTalentInformation();
    }
}
