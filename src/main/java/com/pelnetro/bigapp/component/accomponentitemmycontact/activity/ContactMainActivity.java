/*
 * Hosts ContactMainFragment as the screen for the user's contacts and closes itself whenever it
 * resumes without a logged-in session.
 */
package com.pelnetro.bigapp.component.accomponentitemmycontact.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.pelnetro.bigapp.component.accomponentitemmycontact.R;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.utils.AppSessionUtils;

/**
 * 联系人
 */
public class ContactMainActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment, R.layout.layout_toolbar_normal);
        setCenterTitle("我的联系人");

        FragmentManager fm = getSupportFragmentManager();

        // When the activity is recreated, the fragment manager restores the fragment added
        // earlier. A new one is added only when none exist, so recreation does not stack a
        // duplicate.
        if (fm.getFragments() == null || fm.getFragments().size() == 0) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ContactMainFragment fragment = new ContactMainFragment();
            ft.add(R.id.content, fragment);
            ft.commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        /*****登录验证********/
        if (!AppSessionUtils.getInstance().isLogin(this)) {
            finish();
            return;
        }
    }
}
