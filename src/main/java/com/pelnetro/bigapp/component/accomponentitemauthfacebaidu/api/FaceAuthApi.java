/*
 * Routes a caller to the face-liveness screens by auth status code, and sends face-recognition and
 * failure-reason requests to the backend. openFaceAuth picks the guide screen or the success
 * screen. For the fail code it calls reAuth instead, which re-enters openFaceAuth with the NONE
 * code and then finishes the calling activity. The HTTP methods build a URL through CommonConfig
 * and hand it to AppHttpUtils together with the caller's result handler.
 */
package com.pelnetro.bigapp.component.accomponentitemauthfacebaidu.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pelnetro.bigapp.component.accomponentitemauthfacebaidu.activity.FaceLivenessGuideActivity;
import com.pelnetro.bigapp.component.accomponentitemauthfacebaidu.activity.FaceLivenessSuccessActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.type.AuthStatusType;

import java.util.List;

public class FaceAuthApi {

    /**
     * A status that matches none of the three codes leaves mIntent null, so nothing is started.
     */
    public static void openFaceAuth(Context mContext, int authStatus) {
        Intent mIntent = null;
        if (authStatus == AuthStatusType.NONE.getCode()) { // 跳转到认证引导
            mIntent = new Intent(mContext, FaceLivenessGuideActivity.class);
        } else if (authStatus == AuthStatusType.SUCCESS.getCode()) { // 跳转到审核成功
            mIntent = new Intent(mContext, FaceLivenessSuccessActivity.class);
        } else if (authStatus == AuthStatusType.FAIL.getCode()) { // 重新认证
            // The fail branch casts the context, so the caller must pass an Activity here or get a
            // ClassCastException. mIntent stays null, so the start block below is skipped and
            // reAuth opens the guide itself.
            reAuth((Activity) mContext);
        }
        if (mIntent != null) {
            // Android needs FLAG_ACTIVITY_NEW_TASK when an activity is started from a context that
            // is not an Activity, such as the application context.
            if (!(mContext instanceof Activity)) {
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            mContext.startActivity(mIntent);
        }
    }

    public static void reAuth(Activity mActivity) {
        openFaceAuth(mActivity, AuthStatusType.NONE.getCode());
        // Finishing after the guide has been started drops the failed screen from the back stack,
        // so Back does not return to it.
        mActivity.finish();
    }

    /***
     * 百度人脸认证
     *
     * @param imageFaceBase64 人脸照片base64
     * @param handler         返回回调
     */
    public static void save(Context mContext, List<String> imageFaceBase64, AppHttpResultHandler handler) {
        String url = CommonConfig.getUrl("/tongplatform/base/user-authentication/v1/user-auth/baiduface-recognition");
        FaceAuthParams params = new FaceAuthParams();
        params.setPicList(imageFaceBase64);
        // Passes the progress text and 20 * 1000 = 20000 as extra arguments to postJson, unlike
        // getJson below.
        AppHttpUtils.postJson(mContext, url, params, handler, "正在进行证件识别", 20 * 1000);
    }

    /**
     * 获取认证失败原因
     *
     * @param mContext   上下文
     * @param authTypeId 认证类型id
     * @param handler    返回回调
     */
    public static void getAuthFailReason(Context mContext, int authTypeId, AppHttpResultHandler handler) {
        // authTypeId is appended as the last path segment; for example, 7 gives
        // .../auth-fail_reasons/7.
        String url = CommonConfig.getUrl("/tongplatform/base/user-authentication/v1/auth-user-status/auth-fail_reasons/" + authTypeId);
        AppHttpUtils.getJson(mContext, url, handler);
    }

}
