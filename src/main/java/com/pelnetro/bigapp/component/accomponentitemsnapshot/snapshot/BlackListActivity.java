/*
 * Screen that hosts a BlackListFragment in the message_list_fl container under the black list
 * title. It is opened through startAction from any Activity.
 */
package com.pelnetro.bigapp.component.accomponentitemsnapshot.snapshot;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.pelnetro.bigapp.component.accomponentitemsnapshot.R;
import com.pelnetro.common.activity.CommonActivity;

public class BlackListActivity extends CommonActivity {
    public static void startAction(Activity activity){
        activity.startActivity(new Intent(activity,BlackListActivity.class));
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        setCenterTitle(R.string.activity_black_list);
        initView();
    }
    private void initView(){

        FragmentManager fragmentManager = getSupportFragmentManager();
        // Adds the fragment only when the manager holds none, so after the activity is recreated
        // the restored fragment is reused instead of a second copy being stacked. The null check
        // covers a manager that returns no list.
        if(fragmentManager.getFragments() == null || fragmentManager.getFragments().size() == 0){
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            BlackListFragment commonFragment = BlackListFragment.createNew();
            fragmentTransaction.add(R.id.message_list_fl,commonFragment);
            fragmentTransaction.commit();
        }

    }

}
