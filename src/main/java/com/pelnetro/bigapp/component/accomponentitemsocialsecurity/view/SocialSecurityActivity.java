/*
 * Shows one insurance type's account: a header with photo, name and balance, and a list of payment
 * records for a chosen year. The type code and DTO arrive as Intent extras from startAction.
 * initView sets the title from the code, then adds a SocialSecurityListFragment whose request
 * parameters carry the type and the current year. Tapping the header opens
 * SocialSecurityAccountDetailActivity with the same type and DTO. Picking a year in the DatePicker
 * updates curYear, the year label and the fragment's query, and the fragment then reloads.
 */
package com.pelnetro.bigapp.component.accomponentitemsocialsecurity.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pelnetro.bigapp.component.accomponentitemsocialsecurity.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitemsocialsecurity.R;
import com.pelnetro.bigapp.component.accomponentitemsocialsecurity.dto.SocialSecurityQueryDTO;
import com.pelnetro.bigapp.component.accomponentitemsocialsecurity.params.SocialSecurityQueryListParams;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.pulllistview.ListParams;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.UniversalImageLoaderUtils;
import com.pelnetro.common.view.FontIconText;
import com.pelnetro.common.view.picker.DatePicker;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class SocialSecurityActivity extends CommonActivity implements View.OnClickListener {

    public static void startAction(Activity activity,int opType,SocialSecurityQueryDTO dto){
        Intent intent =new Intent(activity,SocialSecurityActivity.class);
        intent.putExtra("id",opType);
        intent.putExtra("KEY_DATA",dto);
        activity.startActivity(intent);
    }
    CircleImageView circleImageView;
    TextView nickName;
    TextView leftMoney;
    TextView curYearTv;//-当前年度
    FontIconText changeDate;//- 切换年度

    /**
     * Created on the first year-change tap and reused afterwards, so its range, starting selection
     * and listener are set only once.
     */
    private DatePicker datePicker;
    /**
     * Year currently shown and queried; initView leaves it at the current calendar year, and each
     * year the picker returns replaces it.
     */
    private int curYear;
    private int type;//医疗保险-1，养老保险-2，工伤保险-3，失业保险-4，生育保险-5。


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_social_security);
        findView();

        initView();


    }

    /**
     * Holds either the fragment this activity added or the one the fragment manager restored. It
     * stays null if the fragment restored in the container is not a SocialSecurityListFragment,
     * and then year changes reach no list.
     */
    private SocialSecurityListFragment socialSecurityListFragment;

    private SocialSecurityQueryDTO dto;

    private void findView() {
        circleImageView= (CircleImageView) findViewById(R.id.medical_query_headimg);
        nickName=  ((TextView) findViewById(R.id.medical_query_nickname));
        leftMoney=  ((TextView) findViewById(R.id.medical_query_leftmoney));
        curYearTv=  ((TextView) findViewById(R.id.medical_query_curyear));
        changeDate=  ((FontIconText) findViewById(R.id.medical_query_changedate));

        findViewById(R.id.medical_query_userinfo_ll).setOnClickListener(this);
        findViewById(R.id.medical_query_changedate).setOnClickListener(this);
        findViewById(R.id.backBtn).setOnClickListener(this);
    }

    private void initView() {
        // A missing "id" gives 0, which matches none of the five codes below, so the title is left
        // unset.
        type=getIntent().getIntExtra("id",0);
        dto=(SocialSecurityQueryDTO)getIntent().getSerializableExtra("KEY_DATA");

        UniversalImageLoaderUtils.displayImage(dto.getPhotoUrl(),circleImageView,R.drawable.img_default_photo);

        // An empty or missing real name falls back to a fixed placeholder label.
        nickName.setText(TextUtils.isEmpty(dto.getRealName())?"未知用户":dto.getRealName());
        leftMoney.setText(dto.getPerBalance());


        if(type==2){

            setCenterTitle("养老保险");
        }else if (type==1){

            setCenterTitle("医疗保险");
        }else  if (type==3){

            setCenterTitle("工伤保险");
        }else  if (type==4){

            setCenterTitle("失业保险");
        }else if (type==5){

            setCenterTitle("生育保险");
        }

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        List<Fragment> fragments = supportFragmentManager.getFragments();
        // The list fragment is added only when the manager holds no fragments, so a recreated
        // activity does not stack a second list over the one restored from saved state. In that
        // restored case the restored list is looked up again and curYear is set to this year.
        if (fragments==null||fragments.size()==0){

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            socialSecurityListFragment=new SocialSecurityListFragment();
            Bundle bundle=new Bundle();
            // getListParams also sets curYear as a side effect, which is why this branch needs no
            // separate assignment before the year label is written.
            bundle.putSerializable("params",getListParams(InnochinaServiceConfig.MEDICAL_LIST_QUERY,R.layout.item_query_payment));
            socialSecurityListFragment.setArguments(bundle);
            transaction.add(R.id.medical_query_message,socialSecurityListFragment);
            transaction.commit();
        }else {
            Fragment restored = supportFragmentManager.findFragmentById(R.id.medical_query_message);
            if (restored instanceof SocialSecurityListFragment){
                socialSecurityListFragment=(SocialSecurityListFragment) restored;
            }
            curYear=Calendar.getInstance().get(Calendar.YEAR);
        }



        // This shows curYear followed by 年.
        curYearTv.setText(curYear+"年");
    }

    /**
     * Builds the list request from the item layout, the service URL and a JSON body made from
     * SocialSecurityQueryListParams with this year and the type. The accType is the type with a
     * leading 0, so type 2 gives insCode "2" and accType "02". The type field must already be read
     * from the Intent, which initView does before calling this.
     */
    public ListParams getListParams(String url, int itemLayoutId){
        ListParams params=new ListParams();
        params.setrClass(R.id.class);
        params.setItemLayoutId(itemLayoutId);
        params.setServiceUrl(url);

        Calendar cal = Calendar.getInstance();
        curYear = cal.get(Calendar.YEAR);

        SocialSecurityQueryListParams queryListParams=new SocialSecurityQueryListParams();
        queryListParams.setYear(cal.get(Calendar.YEAR)+"");
        queryListParams.setInsCode(type+"");
        queryListParams.setAccType("0"+type);

        params.setDefaultVisitorParams(GsonUtil.getJsonStr(queryListParams));

        return params;
    }




    @Override
    public void onClick(View v) {
        if (v.getId()==R.id.medical_query_userinfo_ll){  //点击基本信息

            if(dto!=null){
                SocialSecurityAccountDetailActivity.startAction(this,type,dto);
            }

        }else if (v.getId()==R.id.medical_query_changedate){ //改变日期

            Calendar instance = Calendar.getInstance(Locale.CHINA);

            // A second tap while the picker is open does nothing, so the dialog is not shown
            // twice.
            if (datePicker!=null&&datePicker.isShowing()) return;
            if(datePicker==null){

                datePicker = new DatePicker(mCommonActivity,5);
                // The selectable range lies between today and the same day 100 years earlier.
                // Months get +1 because Calendar.MONTH counts from 0.
                datePicker.setRangeStart(instance.get(Calendar.YEAR),instance.get(Calendar.MONTH)+1,instance.get(Calendar.DATE));
                datePicker.setRangeEnd(instance.get(Calendar.YEAR)-100,instance.get(Calendar.MONTH)+1,instance.get(Calendar.DATE));
                // Opens the picker on the year now shown.
                datePicker.setSelectedItem(curYear,1,1);

                datePicker.setOnDatePickListener(new DatePicker.OnYearPickListener() {
                    @Override
                    public void onDatePicked(String year) {
                        curYearTv.setText(year+"年");
                        // Uses the type field read in initView, so the reloaded list keeps the
                        // same insurance type and only the year changes.
                        curYear=Integer.valueOf(year);
                        if(socialSecurityListFragment!=null){
                            socialSecurityListFragment.setYear(year,type);
                        }
                    }
                });
            }
            datePicker.show();
        }else if(v.getId()==R.id.backBtn){
            finish();
        }

    }
}
