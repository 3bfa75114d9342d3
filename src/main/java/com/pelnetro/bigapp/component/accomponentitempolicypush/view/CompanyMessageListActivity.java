/*
 * Hosts CompanyMessageListFragment in a titled screen: onCreate sets the layout and title, looks
 * up the frame, and adds a new fragment to the company_message_list_framelayout container.
 */
package com.pelnetro.bigapp.component.accomponentitempolicypush.view;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.widget.FrameLayout;

import com.pelnetro.bigapp.component.accomponentitempolicypush.R;
import com.pelnetro.common.activity.CommonActivity;

public class CompanyMessageListActivity extends CommonActivity {

    private CompanyMessageListFragment companyMessageListFragment;
    FrameLayout mFrameLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_message_list);
        setCenterTitle("惠企政策一键推");
        initView();
        initData();
        // On recreation the fragment manager restores the earlier fragment itself, so the fragment
        // is added only on a first start to avoid a second copy; after a restore the
        // companyMessageListFragment field stays null.
        if (savedInstanceState == null) {
            inFragment();
        }
    }

    private void initView() {
        mFrameLayout = (FrameLayout)findViewById(R.id.framelayout);
    }

    private void inFragment() {
        android.support.v4.app.FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();

        companyMessageListFragment = CompanyMessageListFragment.createNew();

        fragmentTransaction.add(R.id.company_message_list_framelayout, companyMessageListFragment);

        fragmentTransaction.commit();
    }

    private void initData() {

    }
}
