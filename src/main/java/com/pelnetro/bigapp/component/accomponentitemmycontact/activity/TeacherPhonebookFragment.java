/*
 * A minimal fragment that inflates a fixed layout; its factory stores the given school id in the
 * arguments under the "userType" key.
 */
package com.pelnetro.bigapp.component.accomponentitemmycontact.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.bigapp.component.accomponentitemmycontact.R;
import com.pelnetro.common.activity.BaseFragment;

public class TeacherPhonebookFragment extends BaseFragment {

    /**
     * The school id is stored under "userType", the key that onCreateCustomView reads back.
     */
    public static Fragment createNew(String schoolId){
        TeacherPhonebookFragment fragment = new TeacherPhonebookFragment();
        Bundle bundle = new Bundle();
        bundle.putString("userType", schoolId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateCustomView(LayoutInflater mInflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = mInflater.inflate(R.layout.test_my_group, container, false);

        getArguments().getString("userType");

        return rootView;
    }
}
