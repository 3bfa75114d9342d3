/*
 * Drives a web-view screen: on creation it reads a URL and title from the launching intent,
 * appends the cached user's id and token, the app package name and, when a QR payload is present,
 * that payload and an area code taken from it, then has the view load the result. Later calls from
 * the view post a completion event, request signing data or save material records, each reporting
 * back to the view.
 */
package com.pelnetro.licence.ui.web;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.pelnetro.licence.DzzzApplication;
import com.pelnetro.licence.base.BasePresenter2;
import com.pelnetro.licence.cache.CachConfigDataUtil;
import com.pelnetro.licence.entity.EventEntity;
import com.pelnetro.licence.entity.User;
import com.pelnetro.licence.entity.publicEntity;
import com.pelnetro.licence.util.LogUtil;

import javax.inject.Inject;

import api.LicenseApi;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.Subscription;

public class MaterialWebActivityPresenter extends BasePresenter2<MaterialWebActivity> {
    /**
     * Intent extra keys read in onCreate; whoever starts the screen must put the URL and title
     * under these same keys.
     */
    public static final String WEB_URL = "url";
    public static final String TITLE = "title";
    private CachConfigDataUtil mCache;
    private LicenseApi mLincenseApi;

    @Inject
    public MaterialWebActivityPresenter(CachConfigDataUtil cache, LicenseApi lincenseApi) {
        mCache = cache;
        mLincenseApi=lincenseApi;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = view.getIntent().getStringExtra(WEB_URL);
        User user = getUser();

        // When the URL, the user, the user id or the token is missing, nothing is loaded and only
        // a log line is written; the title below is still set.
        if (TextUtils.isEmpty(url) || user == null || TextUtils.isEmpty(user.userId) || TextUtils.isEmpty(user.token)) {
            LogUtil.log("参数为空!");
        } else {
            String qrContent = view.getIntent().getStringExtra("qrContent");
            if(!TextUtils.isEmpty(qrContent)){
                String areaCode=getAreaCode(qrContent);
                // The separator depends on whether the URL already has a query: "page?a=1" gets
                // "&userId=...", while "page" gets "?userId=...". The QR payload is
                // percent-encoded because it can carry its own "?" and "&".
                if (url.contains("?"))
                    url = url + "&userId=" + user.userId + "&qrContent=" + Uri.encode(qrContent) + "&token=" + user.token + "&packageName=" + view.getApplication().getPackageName()+"&areaCode="+areaCode;
                else
                    url = url + "?userId=" + user.userId + "&qrContent=" + Uri.encode(qrContent) + "&token=" + user.token + "&packageName=" + view.getApplication().getPackageName()+"&areaCode="+areaCode;

            }else{
                if (url.contains("?"))
                    url = url + "&userId=" + user.userId + "&token=" + user.token + "&packageName=" + view.getApplication().getPackageName();
                else
                    url = url + "?userId=" + user.userId + "&token=" + user.token + "&packageName=" + view.getApplication().getPackageName();
            }

            // Only the logged copy has the token replaced by "***"; the URL passed to the view
            // keeps it.
            LogUtil.log(url.replace(user.token, "***"));
            view.loadUrl(url);
        }
        String title = view.getIntent().getStringExtra(TITLE);
        view.setTitle(title);
    }

    // The area code is the last path segment of the QR content, before any query string.
    private String getAreaCode(String qrContent) {
        // For "a/b/440100?x=1", splitting on "?" leaves "a/b/440100", and the last "/" segment
        // gives "440100"; content that starts with "?" leaves the area code empty.
        String[] strs=qrContent.split("\\?");
        String areaCode="";
        if(!TextUtils.isEmpty(strs[0])){
            String[] areas=strs[0].split("/");
            int lenght=areas.length;
            areaCode=areas[lenght-1]+"";
            LogUtil.log("地区码："+areaCode);
        }
        return areaCode;
    }

    public User getUser() {
        // Returns null when no user is cached, which onCreate treats as missing parameters.
        return mCache.getUser() != null ? mCache.getUser() : null;
    }

    public void complete(String materialId) {
        LogUtil.log("materialId = " + materialId);
        // A null or empty id does nothing; otherwise subscribers get the "refrenMaterStute" event
        // carrying the id, and the screen closes.
        if (!TextUtils.isEmpty(materialId)) {
            EventBus.getDefault().post(new EventEntity<String>("refrenMaterStute", materialId));
            view.finish();
        }
    }

    public void getKaiTeSign(){
        // The user comes from the application-wide cache rather than mCache, and its name, ID card
        // number and phone are sent; the view gets the returned sign, certificate and date, and on
        // error it gets no callback.
        User user = DzzzApplication.getInstance().getCache().getUser();
      Subscription subscribe=mLincenseApi.getKaiTeSign(
                user.userName, user.userIdCard, user.phone)
                .subscribe(new Subscriber<publicEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(publicEntity baseResp) {
                        view.kt(baseResp.kaiTeSign,baseResp.kaiTeCertificate,baseResp.date);
                    }
                });
        addSubscription(subscribe);
    }

    public void saveAndPushMaterialThirds(String materialCode, String materialName, String materialVersion, String materialUrl, String licenceId, String licenceNumber, String sxlxCode, String standard, String jsmj){
        // The outcome reaches the view as a string flag, "1" for each response and "0" on error;
        // completion alone sends nothing.
        Subscription subscription = mLincenseApi.saveAndPushMaterialThirds(materialCode,materialName,materialVersion,materialUrl,licenceId,licenceNumber,sxlxCode,standard,jsmj)
                .subscribe(new Subscriber<publicEntity>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.ktSuccess("0");
                    }

                    @Override
                    public void onNext(publicEntity baseResp) {
                        view.ktSuccess("1");
                    }
                });
        addSubscription(subscription);
    }

}
