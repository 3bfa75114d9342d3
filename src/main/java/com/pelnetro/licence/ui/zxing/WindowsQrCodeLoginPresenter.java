package com.pelnetro.licence.ui.zxing;

import android.os.Bundle;

import com.pelnetro.licence.base.BasePresenter2;
import com.pelnetro.licence.cache.CachConfigDataUtil;
import com.pelnetro.licence.entity.User;
import com.pelnetro.licence.http.MyException;

import api.LicenseApi;

import javax.inject.Inject;

import rx.Observer;

/**
 * PC sign-in by a scanned QR code: the code's address is the sign-in request of a PC; confirming posts the
 * signed-in user to it, and the screen then tells how it went.
 */
public class WindowsQrCodeLoginPresenter extends BasePresenter2<WindowsQrCodeLoginActivity> {
    private final LicenseApi licenseApi;
    private final CachConfigDataUtil cacheUtil;
    private String qrUrl;

    @Inject
    public WindowsQrCodeLoginPresenter(LicenseApi licenseApi, CachConfigDataUtil cacheUtil) {
        this.licenseApi = licenseApi;
        this.cacheUtil = cacheUtil;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        qrUrl = view.getIntent().getStringExtra("data");
        view.setLoginInfo("电脑端");
    }

    public void confirmLogin() {
        User user = cacheUtil.getUser();
        if (user == null) {
            view.showTextInfo("请先登录");
            return;
        }
        addSubscription(licenseApi.confirmQrLogin(qrUrl, user.userId).subscribe(new Observer<String>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                view.showTextInfo(e instanceof MyException ? ((MyException) e).getErrorMessage() : "登录失败");
            }

            @Override
            public void onNext(String result) {
                view.showTextInfo("登录成功");
            }
        }));
    }
}
