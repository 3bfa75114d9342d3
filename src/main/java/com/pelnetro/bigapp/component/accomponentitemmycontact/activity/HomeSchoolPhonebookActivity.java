/*
 * Opens the home-school phone book by hosting a HomeSchoolPhonebookFragment built from four intent
 * extras. startAction opens it for browsing, with no extras and no result. The two startActionEdit
 * overloads set isEdit and start the activity for a result under the caller's request code; one
 * adds a minimum count, the other a group id and the members already present. onCreate reads the
 * extras into fields, keeps the field defaults for any extra that is absent and passes all four
 * values to the fragment, while onResume closes the screen when the user is not logged in.
 */
package com.pelnetro.bigapp.component.accomponentitemmycontact.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.pelnetro.bigapp.component.accomponentitemmycontact.R;
import com.pelnetro.common.activity.CommonActivity;
import com.pelnetro.common.utils.AppSessionUtils;

/**
 * 家校通通讯录
 */
public class HomeSchoolPhonebookActivity extends CommonActivity {

    /**
     * These defaults apply when an extra is missing: browse mode, minCount 0, and null groupId and
     * existMembers. Each launcher sets only some extras; for example, the minCount overload leaves
     * groupId null and existMembers null.
     */
    private boolean isEdit = false;
    private int minCount = 0;
    private String groupId;
    private String existMembers;

    public static void startActionEdit(Activity context, int minCount, int requestCode) {
        Intent starter = new Intent(context, HomeSchoolPhonebookActivity.class);
        starter.putExtra("isEdit", true);
        starter.putExtra("minCount", minCount);
        context.startActivityForResult(starter, requestCode);
    }

    public static void startActionEdit(Activity context, String groupId, String existMembers,
                                       int requestCode) {
        Intent starter = new Intent(context, HomeSchoolPhonebookActivity.class);
        starter.putExtra("isEdit", true);
        starter.putExtra("groupId", groupId);
        starter.putExtra("existMembers", existMembers);
        context.startActivityForResult(starter, requestCode);
    }

    public static void startAction(Activity context) {
        Intent starter = new Intent(context, HomeSchoolPhonebookActivity.class);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_fragment);
        if (getIntent() != null) {
            isEdit = getIntent().getBooleanExtra("isEdit", isEdit);
            minCount = getIntent().getIntExtra("minCount", minCount);
            groupId = getIntent().getStringExtra("groupId");
            existMembers = getIntent().getStringExtra("existMembers");
        }
        FragmentManager fm = getSupportFragmentManager();

        // The fragment is added only on a fresh start. After recreation, the restored fragment
        // keeps the arguments it was first created with.
        if (fm.getFragments() == null || fm.getFragments().size() == 0) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            HomeSchoolPhonebookFragment fragment =
                    HomeSchoolPhonebookFragment.createNew(isEdit, minCount, groupId, existMembers);
            ft.add(R.id.content, fragment);
            ft.commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //登录验证
        if (!AppSessionUtils.getInstance().isLogin(this)) {
            finish();
            return;
        }
    }
}
