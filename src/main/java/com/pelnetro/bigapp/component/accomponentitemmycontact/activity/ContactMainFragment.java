/*
 * Inflates the contacts main layout and nests a ContactGroupListFragment, built by its createNew
 * factory, inside the layout's recyclerview container. It uses the child fragment manager, so the
 * list lives with this fragment and is restored together with it.
 */
package com.pelnetro.bigapp.component.accomponentitemmycontact.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.pelnetro.bigapp.component.accomponentitemmycontact.R;
import com.pelnetro.common.activity.BaseFragment;

/**
 * 联系人主页面
 */
public class ContactMainFragment extends BaseFragment {

    @Override
    public View onCreateCustomView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View firstLayout = inflater.inflate(R.layout.mycontact_main, container, false);
        initView(firstLayout);
        return firstLayout;
    }

    /**
     * 初始化控件
     */
    private void initView(View mainView) {
        FragmentManager fm = getChildFragmentManager();
        // The child manager restores its nested fragment after recreation. The list fragment is
        // therefore added only when none is present, which keeps a second copy out of the
        // container.
        if (fm.getFragments() == null || fm.getFragments().size() == 0) {
            FragmentTransaction ft = fm.beginTransaction();
            Fragment recyclerViewFragment = ContactGroupListFragment.createNew();
            ft.add(R.id.recyclerview, recyclerViewFragment);
            ft.commit();
        }
    }
}
