/*
 * Connects LicensePrintMainActivity's annotated fields to views by id and wires the submit
 * button's click to the activity's submit method. When given only the activity, it binds against
 * the window's decor view. Every lookup is required, so a missing id or wrong view type fails at
 * bind time with the field named in the message. unbind reverses the work once, nulling every
 * field and detaching the click listener.
 */
package com.pelnetro.licence.ui.license.print;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnetro.licence.R;
import com.pelnetro.licence.view.FixSlidingTabLayout;
import com.pelnetro.licence.view.TitleBar;

public class LicensePrintMainActivity_ViewBinding implements Unbinder {
    private LicensePrintMainActivity target;

    /**
     * Kept so unbind can remove the click listener it set.
     */
    private View submitView;

    @UiThread
    public LicensePrintMainActivity_ViewBinding(LicensePrintMainActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LicensePrintMainActivity_ViewBinding(final LicensePrintMainActivity target,
                                                View source) {
        this.target = target;

        View view;
        target.mTabPageIndicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'mTabPageIndicator'", FixSlidingTabLayout.class);
        target.mVp = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mVp'", ViewPager.class);
        target.mIndex = Utils.findRequiredViewAsType(source, R.id.index, "field 'mIndex'", TextView.class);
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'mTitleBar'", TitleBar.class);
        // Found as a plain view first because the same view feeds both the typed field and the
        // click listener.
        view = Utils.findRequiredView(source, R.id.submit, "field 'submit' and method 'submit'");
        target.submit = Utils.castView(view, R.id.submit, "field 'submit'", Button.class);
        submitView = view;
        // The debouncing listener makes a burst of taps produce a single submit call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submit();
            }
        });
        target.mHeadView = Utils.findRequiredViewAsType(source, R.id.headView, "field 'mHeadView'", LinearLayout.class);
        target.close = Utils.findRequiredViewAsType(source, R.id.close, "field 'close'", TextView.class);
        target.headTitle = Utils.findRequiredViewAsType(source, R.id.headTitle, "field 'headTitle'", TextView.class);
        target.headInfo = Utils.findRequiredViewAsType(source, R.id.headInfo, "field 'headInfo'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        LicensePrintMainActivity target = this.target;
        // A second unbind throws, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTabPageIndicator = null;
        target.mVp = null;
        target.mIndex = null;
        target.mTitleBar = null;
        target.submit = null;
        target.mHeadView = null;
        target.close = null;
        target.headTitle = null;
        target.headInfo = null;

        // The listener is cleared before the reference is dropped, so the button no longer calls
        // into the activity.
        submitView.setOnClickListener(null);
        submitView = null;
    }
}
