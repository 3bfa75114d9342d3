/*
 * Starts the personal identity-certification flow and wraps its backend calls. openPersonalAuth
 * maps a status code to one of three outcomes: the upload-photo screen, a router call to the auth
 * centre's success page, or a restart through reAuth. save, update, getUserAuthDetail and
 * getAuthFailReason each build a URL with CommonConfig and pass it to AppHttpUtils with the
 * caller's handler. save and update use the same path and differ only in POST versus PUT.
 */
package com.pelnetro.bigapp.component.accomponentitemauthpersonal.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.melverio.router.ACRouter;
import com.melverio.router.RouterCallback;
import com.melverio.router.uri.ACUri;
import com.pelnetro.bigapp.component.accomponentitemauthpersonal.activity.FaceCertificationUploadPhotoActivity;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.type.AuthStatusType;
import com.pelnetro.innochina.entity.params.user.auth.UserAuthenticationParams;

public class PersonalAuthApi {

    /** 个人用户 */
    public static final int TYPE_PERSONAL = 1;


    /**
     * 提交用户认证基础信息
     *
     * @param mContext       上下文
     * @param authParams 基础资料
     * @param handler    返回回调
     */
    public static void save(Context mContext,
                            UserAuthenticationParams authParams,
                            AppHttpResultHandler<Object> handler) {
        String url = CommonConfig.getUrl("/tongplatform/base/user-authentication/v1/user-auth/baidu-idcard");
        AppHttpUtils.postJson(mContext, url, authParams, handler);
    }

    /**
     * 修改用户认证基础信息
     *
     * @param mContext          上下文
     * @param userAuthenticationParams 用户基础资料
     * @param handler           返回回调
     */
    public static void update(Context mContext,
                              UserAuthenticationParams userAuthenticationParams,
                              AppHttpResultHandler<Object> handler) {
        String postUrl = CommonConfig.getUrl("/tongplatform/base/user-authentication/v1/user-auth/baidu-idcard");
        // Same path as save, sent as PUT, with an empty string as the last argument.
        AppHttpUtils.putJson(mContext, postUrl, userAuthenticationParams, handler, "");
    }

    /**
     * 打开个人认证
     * @param context 上下文
     * @param authStatus 认证状态
     */
    public static void openPersonalAuth(Context context,int authStatus) {
        // Delegates with isJustSuccess set to false.
        openPersonalAuth(context,authStatus,false);
    }

    /**
     * 打开个人认证
     * @param context 上下文
     * @param authStatus 认证状态
     */
    public static void openPersonalAuth(Context context, int authStatus, final boolean isJustSuccess) {
        Intent mIntent = null;
        if (authStatus == AuthStatusType.NONE.getCode()) { // 跳转到认证引导
            mIntent = new Intent(context, FaceCertificationUploadPhotoActivity.class);
        } else if (authStatus == AuthStatusType.SUCCESS.getCode()) { // 跳转到审核成功
            // The success page belongs to another component, so it is reached through a router URI
            // rather than an Intent. mIntent stays null, and the callback ignores the result.
            ACRouter.getACRouter().getmClient().invoke(context,new ACUri("ACComponentItemAuthCenter://method/startSuccessPersonal"),
                    new RouterCallback<Boolean>() {
                        @Override
                        public void callback(Result<Boolean> result) {

                        }
                    });
        } else if (authStatus == AuthStatusType.FAIL.getCode()) { // 重新认证
            // The fail branch casts the context to Activity, so a non-Activity context throws a
            // ClassCastException here.
            reAuth((Activity) context);
        }
        if (mIntent != null) {
            // Android needs FLAG_ACTIVITY_NEW_TASK when the start comes from a non-Activity
            // context.
            if (!(context instanceof Activity)) {
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(mIntent);
        }
    }

    /**
     * 打开认证成功: the auth centre shows the personal certification's success state.
     */
    public static void openPersonalAuthSuccess(Context context) {
        // Uses the same router URI as the success branch of openPersonalAuth.
        ACRouter.getACRouter().getmClient().invoke(context, new ACUri("ACComponentItemAuthCenter://method/startSuccessPersonal"),
                new RouterCallback<Boolean>() {
                    @Override
                    public void callback(Result<Boolean> result) {
                    }
                });
    }

    public static void getUserAuthDetail(Context mContext, AppHttpResultHandler handler) {
        // A GET request that returns the user's current authentication details to the handler.
        AppHttpUtils.getJson(mContext, CommonConfig.getUrl("/tongplatform/base/user-authentication/v1/user-auth/info"), handler);
    }

    public static void reAuth(Activity mActivity) {
        // Reopens the upload screen with true. Unlike FaceAuthApi.reAuth, it does not finish the
        // calling activity.
        FaceCertificationUploadPhotoActivity.startAction(mActivity, true);
    }

    /**
     * 获取认证失败原因
     *
     * @param mContext   上下文
     * @param authTypeId 认证类型id
     * @param handler    返回回调
     */
    public static void getAuthFailReason(Context mContext, int authTypeId, AppHttpResultHandler handler) {
        // authTypeId becomes the last path segment; for example, 7 gives .../auth-fail_reasons/7.
        String url = CommonConfig.getUrl("/tongplatform/base/user-authentication/v1/auth-user-status/auth-fail_reasons/" + authTypeId);
        AppHttpUtils.getJson(mContext, url, handler);
    }
    
}
