package com.pelnetro.licence.ui.zxing;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelnetro.licence.R;

/**
 * Binds the views of WindowsQrCodeLoginActivity and its login and cancel buttons.
 */
public class WindowsQrCodeLoginActivity_ViewBinding implements Unbinder {
    private WindowsQrCodeLoginActivity target;
    private View loginView;
    private View cancelView;

    @UiThread
    public WindowsQrCodeLoginActivity_ViewBinding(WindowsQrCodeLoginActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WindowsQrCodeLoginActivity_ViewBinding(final WindowsQrCodeLoginActivity target, View source) {
        this.target = target;
        View view;
        target.mainView = Utils.findRequiredViewAsType(source, R.id.mainView, "field 'mainView'", LinearLayout.class);
        target.mLoginInfo = Utils.findRequiredViewAsType(source, R.id.loginInfo, "field 'mLoginInfo'", TextView.class);
        target.textInfo = Utils.findRequiredViewAsType(source, R.id.textInfo, "field 'textInfo'", TextView.class);
        view = Utils.findRequiredView(source, R.id.login, "method 'login'");
        loginView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.login();
            }
        });
        view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancel();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WindowsQrCodeLoginActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mainView = null;
        target.mLoginInfo = null;
        target.textInfo = null;
        loginView.setOnClickListener(null);
        loginView = null;
        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
