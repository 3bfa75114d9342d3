/*
 * Loads the user's social security base information in one request and shows a row for each
 * insurance type with its amount and join date. onCreate shows a loading view, binds the views,
 * then starts the request. The callback hides the loading view and either fills the rows or
 * switches to the empty view, and rows whose participation flag comes back empty are hidden. The
 * parsed DTO is kept in a field and passed, with the row's type code, to SocialSecurityActivity
 * when a row is tapped, so taps before a successful response do nothing.
 */
package com.pelnetro.bigapp.component.accomponentitemsocialsecurity.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemsocialsecurity.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitemsocialsecurity.R;
import com.pelnetro.bigapp.component.accomponentitemsocialsecurity.dto.SocialSecurityQueryDTO;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.GsonUtil;

public class SocialSecurityTypeActivity extends CommonActivity implements View.OnClickListener{

    public static void startAction(Context context){

        Intent intent = new Intent(context, SocialSecurityTypeActivity.class);

        context.startActivity(intent);
    }

    TextView yanglaoLeftMoney;
    TextView yanglaoDate;

    TextView yiliaoLeftMoney;
    TextView yiliaoDate;

    TextView gongshangLeftMoney;
    TextView gongshangDate;

    TextView shiyeLeftMoney;
    TextView shiyeDate;

    TextView shengyuLeftMoney;
    TextView shengyuDate;

    LinearLayout mListBlankLl;
    View contentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_security_type);
        setCenterTitle(R.string.activity_social_security_type);
        // The loading view goes up before the request starts, and each of the three callback
        // methods takes it down.
        showLoadingView();
        findView();
        // initView must follow findView, because the request's callback writes to the fields that
        // findView fills.
        initView();

    }

    private void findView() {

        yanglaoLeftMoney=  ((TextView) findViewById(R.id.social_security_type_yanglao_leftmoney));
        yanglaoDate=   ((TextView) findViewById(R.id.social_security_type_yanglao_date));
        yiliaoLeftMoney=   ((TextView) findViewById(R.id.social_security_type_yiliao_leftmoney));
        yiliaoDate=  ((TextView) findViewById(R.id.social_security_type_yiliao_date));
        gongshangLeftMoney= ((TextView) findViewById(R.id.social_security_type_gongshang_leftmoney));
        gongshangDate=   ((TextView) findViewById(R.id.social_security_type_gongshang_date));
        shiyeLeftMoney=  ((TextView) findViewById(R.id.social_security_type_shiye_leftmoney));
        shiyeDate=  ((TextView) findViewById(R.id.social_security_type_shiye_date));
        shengyuLeftMoney=  ((TextView) findViewById(R.id.social_security_type_shengyu_leftmoney));
        shengyuDate=  ((TextView) findViewById(R.id.social_security_type_shengyu_date));
        mListBlankLl = (LinearLayout) findViewById(R.id.list_blank_ll);
        contentView = findViewById(R.id.social_security_type_content_view);

        findViewById(R.id.social_security_type_yanglao_view).setOnClickListener(this);
        findViewById(R.id.social_security_type_yiliao_view).setOnClickListener(this);
        findViewById(R.id.social_security_type_gongshang_view).setOnClickListener(this);
        findViewById(R.id.social_security_type_shiye_view).setOnClickListener(this);
        findViewById(R.id.social_security_type_shengyu_view).setOnClickListener(this);
        findViewById(R.id.backBtn).setOnClickListener(this);

    }
    /**
     * Null until a successful response is parsed; onClick checks it, so rows tapped during loading
     * or after a failure open nothing.
     */
    private  SocialSecurityQueryDTO dto;


    private void initView() {


        //基本信息

        AppHttpUtils.getJson(this, InnochinaServiceConfig.MEDICAL_BASE_INFO, new AppHttpResultHandler<Object>(){

            @Override
            public void onSuccess(Object data, JsonObject jsonObject) {
                super.onSuccess(data, jsonObject);
                hideLoadingView();
                // A success with no data payload is handled like a failure and shows the empty
                // view.
                if(data==null){
                    showEmptyView();
                }else {

                    // The data payload is turned into a string with toString and parsed, so one
                    // DTO carries the flags, amounts and dates of all five types.
                    dto=GsonUtil.jsonToBean(data.toString(),SocialSecurityQueryDTO.class);

                    // Each type's row is hidden when its flag is null or empty, since
                    // TextUtils.isEmpty treats both the same. Hidden rows cannot be tapped, but
                    // their TextViews are still filled below.
                    if(TextUtils.isEmpty(dto.getYlcbFlag())){
                        findViewById(R.id.social_security_type_yanglao_view).setVisibility(View.GONE);
                    }

                    if(TextUtils.isEmpty(dto.getMedFlag())){
                        findViewById(R.id.social_security_type_yiliao_view).setVisibility(View.GONE);
                    }

                    if(TextUtils.isEmpty(dto.getSycbFlag())){
                        findViewById(R.id.social_security_type_shiye_view).setVisibility(View.GONE);
                    }

                    if(TextUtils.isEmpty(dto.getGscbFlag())){
                        findViewById(R.id.social_security_type_gongshang_view).setVisibility(View.GONE);
                    }

                    if(TextUtils.isEmpty(dto.getBicbFlag())){
                        findViewById(R.id.social_security_type_shengyu_view).setVisibility(View.GONE);
                    }


                    // Each amount falls back to a fixed placeholder text when empty, while each
                    // date is set as returned.
                    yanglaoLeftMoney.setText(TextUtils.isEmpty(dto.getYljfWages())?"暂无数据":dto.getYljfWages());
                    yanglaoDate.setText(dto.getYlcbDate());//-参加养老保险日期

                    yiliaoLeftMoney.setText(TextUtils.isEmpty(dto.getMedWages())?"暂无数据":dto.getMedWages());
                    yiliaoDate.setText(dto.getMedDate());// 参加医疗保险日期

                    gongshangLeftMoney.setText(TextUtils.isEmpty(dto.getGsjfWages())?"暂无数据":dto.getGsjfWages());
                    gongshangDate.setText(dto.getGscbDate());// 参加工伤保险日期

                    shiyeLeftMoney.setText(TextUtils.isEmpty(dto.getSyjfWages())?"暂无数据":dto.getSyjfWages());
                    shiyeDate.setText(dto.getSycbDate());// 参加失业保险日期

                    shengyuLeftMoney.setText(TextUtils.isEmpty(dto.getBijfWages())?"暂无数据":dto.getBijfWages());//生育缴费基数-
                    shengyuDate.setText(dto.getBicbDate());// 参加生育保险日期
                }

            }

            @Override
            public boolean onFail(JsonObject jsonObject) {
                // Both failure paths show the empty view and then return the base handler's result
                // unchanged.
                hideLoadingView();
                showEmptyView();
                return super.onFail(jsonObject);
            }

            @Override
            public boolean onSysFail(JsonObject jsonObject) {
                hideLoadingView();
                showEmptyView();
                return super.onSysFail(jsonObject);
            }
        });
    }


    /**
     * 初始化空视图
     */
    @Override
    public View initEmptyView() {



        // The blank view is inflated only while the container is empty, so repeated showEmptyView
        // calls reuse one child instead of stacking copies.
        if (mListBlankLl.getChildCount() == 0) {
            // Inflated without a parent, so the layout root's own layout parameters are dropped
            // and addView supplies defaults.
            View blankView = LayoutInflater.from(this).inflate(R.layout.item_empty_layout, null);
            ImageView imageView = (ImageView) blankView.findViewById(R.id.blank_iv);
            TextView textView = (TextView) blankView.findViewById(R.id.blank_tv);
            imageView.setImageResource(R.drawable.img_blank_common);
            textView.setText(R.string.blank_account_search);

            mListBlankLl.addView(blankView);
        }
        return mListBlankLl;
    }

    @Override
    public void showEmptyView() {
        // The empty view and the content view are alternatives: this method and hideEmptyView
        // always make one visible and the other gone.
        initEmptyView();
        mListBlankLl.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
    }

    @Override
    public void hideEmptyView() {
        mListBlankLl.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // Each row maps to a type code: pension 2, medical 1, work injury 3, unemployment 4 and
        // maternity 5. These match the codes SocialSecurityActivity turns into titles and query
        // parameters.
        if(v.getId()==R.id.social_security_type_yanglao_view){//养老保险
            if(dto!=null){
                SocialSecurityActivity.startAction(this,2,dto);
            }

        }else if (v.getId()==R.id.social_security_type_yiliao_view){//医疗保险
            if(dto!=null){
                SocialSecurityActivity.startAction(this,1,dto);
            }

        }else  if (v.getId()==R.id.social_security_type_gongshang_view){//工伤保险
            if(dto!=null) {
                SocialSecurityActivity.startAction(this,3,dto);

            }
        }else  if (v.getId()==R.id.social_security_type_shiye_view){//失业保险
            if(dto!=null){
                SocialSecurityActivity.startAction(this,4,dto);
            }

        }else if (v.getId()==R.id.social_security_type_shengyu_view){//生育保险
            if(dto!=null){
                SocialSecurityActivity.startAction(this,5,dto);
            }

        }else if(v.getId()==R.id.backBtn){
            finish();
        }
    }
}
