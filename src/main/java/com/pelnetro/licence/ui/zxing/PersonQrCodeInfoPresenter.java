package com.pelnetro.licence.ui.zxing;

import android.os.Bundle;

import com.pelnetro.licence.base.BasePresenter2;
import com.pelnetro.licence.cache.CachConfigDataUtil;
import com.pelnetro.licence.entity.User;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;

/**
 * Shows the signed-in holder's ID number and name over a watermark of the name and the time shown.
 */
public class PersonQrCodeInfoPresenter extends BasePresenter2<PersonQrCodeInfoActivity> {
    private final CachConfigDataUtil cacheUtil;

    @Inject
    public PersonQrCodeInfoPresenter(CachConfigDataUtil cacheUtil) {
        this.cacheUtil = cacheUtil;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        User user = cacheUtil.getUser();
        if (user != null) {
            view.showPersonInfo(user.userIdCard, user.userName);
        }
    }

    public String getWaterMark() {
        User user = cacheUtil.getUser();
        return (user != null ? user.userName + " " : "")
                + new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
    }
}
