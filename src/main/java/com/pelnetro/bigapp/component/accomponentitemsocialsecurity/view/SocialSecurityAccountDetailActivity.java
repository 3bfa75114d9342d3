/*
 * Shows a read-only page of personal account details. startAction packs an insurance type code and
 * a SocialSecurityQueryDTO into an Intent under the keys "id" and "KEY_DATA". onCreate reads them
 * back and binds five DTO fields into five TextViews. findView must run before initView, because
 * initView writes through the fields that findView fills.
 */
package com.pelnetro.bigapp.component.accomponentitemsocialsecurity.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentitemsocialsecurity.R;
import com.pelnetro.bigapp.component.accomponentitemsocialsecurity.dto.SocialSecurityQueryDTO;
import com.pelnetro.common.activity.CommonActivity;

/**
 * 个人账户详情
 */
public class SocialSecurityAccountDetailActivity extends CommonActivity {

    public static  void startAction(Activity activity, int type, SocialSecurityQueryDTO dto){

        Intent intent =new Intent(activity,SocialSecurityAccountDetailActivity.class);
        intent.putExtra("id",type);
        // The DTO travels as a Serializable extra, and initView reads it back with
        // getSerializableExtra under this same key.
        intent.putExtra("KEY_DATA",dto);
        activity.startActivity(intent);
    }


    TextView number;//-个人编号
    TextView cardState;//-个人卡状态
    TextView unit;//-单位名称
    TextView date;//- 首次参保日期
    TextView leftMoney;//- 个人账户余额

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_security_account_detail);
        setCenterTitle(R.string.activity_social_security_account_detail);
        findView();
        initView();

    }

    private void findView() {

        number=((TextView) findViewById(R.id.medical_account_detail_number));
        cardState=  ((TextView) findViewById(R.id.medical_account_detail_cardstate));
        unit= ((TextView) findViewById(R.id.medical_account_detail_unit));
        date=  ((TextView) findViewById(R.id.medical_account_detail_date));
        leftMoney=  ((TextView) findViewById(R.id.medical_account_detail_leftmoney));
    }

    private void initView() {
        SocialSecurityQueryDTO dto= (SocialSecurityQueryDTO) getIntent().getSerializableExtra("KEY_DATA");
        int type=getIntent().getIntExtra("id",0);

        // With no DTO in the Intent, the TextViews keep whatever text the layout gives them.
        if(dto!=null){
            number.setText(dto.getCardNo());
            cardState.setText(dto.getIcStatus());
            unit.setText(dto.getCompanyName());
            date.setText(dto.getFistInsDate());
            leftMoney.setText(dto.getPerBalance());
        }
    }
}
