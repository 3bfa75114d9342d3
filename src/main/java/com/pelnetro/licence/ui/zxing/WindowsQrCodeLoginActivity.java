/*
 * Confirms a login tied to a QR URL. start passes the URL as the "data" extra, the login button
 * hands confirmation to the presenter, and cancel just closes the screen. setLoginInfo appends a
 * fixed suffix to the given text, while showTextInfo swaps the main view for a single message.
 */
package com.pelnetro.licence.ui.zxing;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.pelnetro.licence.R;
import com.pelnetro.licence.base.BaseActivity;

public class WindowsQrCodeLoginActivity extends BaseActivity<WindowsQrCodeLoginPresenter> {

    public static void start(Context context, String qrUrl) {
        Intent intent = new Intent(context, WindowsQrCodeLoginActivity.class);
        intent.putExtra("data", qrUrl);
        context.startActivity(intent);
    }

    @BindView(R.id.mainView)
    LinearLayout mainView;

    @BindView(R.id.loginInfo)
    TextView mLoginInfo;

    @BindView(R.id.textInfo)
    TextView textInfo;

    @Override
    protected void injectComponent() {
        getActivityComponent().inject(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.windows_qrcode_login_activity;
    }

    @OnClick(R.id.login)
    public void login() {
        presenter.confirmLogin();
    }

    @OnClick(R.id.cancel)
    public void cancel() {
        finish();
    }
    public void showTextInfo(String info) {
        // A one-way swap: nothing in this class makes mainView visible again.
        mainView.setVisibility(View.GONE);
        textInfo.setVisibility(View.VISIBLE);
        textInfo.setText(info);
    }

    public void setLoginInfo(String info) {
        mLoginInfo.setText(info+"请求授权");
    }
}
