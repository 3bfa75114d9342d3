package com.pelnetro.licence.ui.license;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelnetro.licence.R;
import com.pelnetro.licence.view.FixSlidingTabLayout;
import com.pelnetro.licence.view.TitleBar;

/**
 * Binds the views of SelectLicenseListActivity.
 */
public class SelectLicenseListActivity_ViewBinding implements Unbinder {
    private SelectLicenseListActivity target;

    @UiThread
    public SelectLicenseListActivity_ViewBinding(SelectLicenseListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectLicenseListActivity_ViewBinding(final SelectLicenseListActivity target, View source) {
        this.target = target;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
        target.mTabPageIndicator = Utils.findRequiredViewAsType(source, R.id.mTabPageIndicator, "field 'mTabPageIndicator'", FixSlidingTabLayout.class);
        target.mVp = Utils.findRequiredViewAsType(source, R.id.mVp, "field 'mVp'", ViewPager.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectLicenseListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mTabPageIndicator = null;
        target.mVp = null;
    }
}
