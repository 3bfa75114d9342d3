/*
 * Wraps the user-profile HTTP endpoints and turns each path into a full URL with
 * CommonConfig.getUrl. Reads of base and social info go through AppHttpUtils.getJson. Every
 * field-update method passes its endpoint path and new value to changeValue. changeValue builds an
 * EditFieldValueParams from the value and, when a login session exists, the session user's id. It
 * sends that with putJson and relays the AppHttpResultHandler callbacks to the simpler
 * AppResultHandler.
 */
package com.pelnetro.bigapp.component.accomponentitemuserinfo.api;

import android.content.Context;

import com.google.gson.JsonObject;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.http.AppResultHandler;
import com.pelnetro.common.utils.AppSessionUtils;
import com.pelnetro.innochina.core.entity.params.base.EditFieldValueParams;
import com.pelnetro.innochina.core.entity.params.base.IDParams;

public class PersonalInfoApi {


    /**
     * 获取个人基本信息
     *
     * @param context     上下文
     * @param httpHandler 回调
     */
    public static void getMyBaseInfo(Context context,
                                     AppHttpResultHandler<Object> httpHandler) {
        // The path ends in "userId=" so an id can be appended directly; both branches below pass
        // an empty trailing string to getJson.
        String url = CommonConfig.getUrl("/tongplatform/base/user-info/v1/user/search-base-info?userId=");
        // Without login info the request goes out with an empty userId value; otherwise the
        // session user's id fills it.
        if (AppSessionUtils.getInstance().getLoginInfo(context) == null) {
            AppHttpUtils.getJson(context, url, httpHandler,"");
        } else {
            AppHttpUtils.getJson(context, url + AppSessionUtils.getInstance().getLoginInfo(context).getUserId(), httpHandler,"");
        }

    }

    /**
     * 获取社会信息
     *
     * @param context     上下文
     * @param id          用户id 必填
     * @param httpHandler 回调
     */
    public static void getMySocialInfo(Context context, String id, AppHttpResultHandler<Object> httpHandler) {
        String url = CommonConfig.getUrl("/user/getMySocialInfo");
        // IDParams only carries the id here; the value read back is appended as the id query
        // parameter, and the two-argument getJson overload is used.
        IDParams staffIdParams = new IDParams();
        staffIdParams.setId(id);
        AppHttpUtils.getJson(context, url + "?id=" + staffIdParams.getId(), httpHandler);
    }

    /**
     * 保存昵称
     *
     * @param context       上下文
     * @param nickName
     * @param httpHandler   回调
     * @param userId        非必须 用户id
     */
    public static void changeNickname(Context context, String nickName, AppResultHandler httpHandler, String... userId) {
         // The optional userId varargs are forwarded unchanged, and changeValue reads only their
         // first element.
         changeValue(context, CommonConfig.getUrl("/tongplatform/base/user-info/v1/user/change-nickname"), nickName, httpHandler, userId);
    }

    /**
     * 保存个人介绍
     *
     * @param context       上下文
     * @param introduction
     * @param httpHandler   回调
     * @param userId        非必须 用户id
     */
    public static void changeIntroduction(Context context, String introduction, AppResultHandler httpHandler, String... userId) {
        String url = CommonConfig.getUrl("/user/changeIntroduction");
        changeValue(context, url, introduction, httpHandler, userId);
    }

    /**
     * 保存性别
     *
     * @param context       上下文
     * @param sex
     * @param httpHandler   回调
     * @param userId        非必须 用户id
     */
    public static void changeGender(Context context, String sex, AppResultHandler httpHandler, String... userId) {
         changeValue(context, CommonConfig.getUrl("/tongplatform/base/user-info/v1/user/change-gender"), sex, httpHandler, userId);
    }

    /**
     * 保存头像
     *
     * @param context       上下文
     * @param photo
     * @param httpHandler   回调
     * @param userId        非必须 用户id
     */
    public static void changePhoto(Context context, String photo, AppResultHandler httpHandler, String... userId) {
        changeValue(context, CommonConfig.getUrl("/tongplatform/base/user-info/v1/user/change-photo"), photo, httpHandler, userId);
    }

    /**
     * 保存住址详细
     *
     * @param context       上下文
     * @param addressDetail
     * @param httpHandler   回调
     * @param userId        非必须 用户id
     */
    public static void changeAddressDetail(Context context, String addressDetail, AppResultHandler httpHandler, String... userId) {
        changeValue(context, CommonConfig.getUrl("/tongplatform/base/user-info/v1/user/update-address-detail"), addressDetail, httpHandler, userId);
    }

    /**
     * 保存户籍
     *
     * @param context       上下文
     * @param RegistAddressDetail
     * @param httpHandler   回调
     * @param userId        非必须 用户id
     */
    public static void changeRegistAddressDetail(Context context, String RegistAddressDetail, AppResultHandler httpHandler, String... userId) {
        changeValue(context, CommonConfig.getUrl("/tongplatform/base/user-info/v1/user/change-register-site-name"), RegistAddressDetail, httpHandler, userId);
    }

    /**
     * 通用的保存字段值
     *
     * @param context       上下文
     * @param url           请求路由
     * @param value         值
     * @param appResultHandler      回调
     * @param userId        非必须 用户id
     */
    public static void changeValue(Context context, String url, String value, final AppResultHandler appResultHandler, String... userId) {
        // Only the first vararg is used: a null array or a call with no userId leaves this null,
        // and extra values are ignored.
        String firstUserId = null;
        if (userId != null && userId.length > 0) {
            firstUserId = userId[0];
        }
        EditFieldValueParams valueParams = new EditFieldValueParams();
        valueParams.setValue(value);
        // The body's id comes from the session, not from userId; with no session the id stays
        // unset.
        if (AppSessionUtils.getInstance().getLoginInfo(context) != null) {
            valueParams.setId(AppSessionUtils.getInstance().getLoginInfo(context).getUserId());
        }

        // firstUserId goes in as the trailing argument of putJson, separate from the body.
        AppHttpUtils.putJson(context, url, valueParams,new AppHttpResultHandler<Object>() {
            @Override
            public void onSuccess(Object o, JsonObject headers) {
                // Each callback checks for null, so callers may pass no handler at all.
                if (appResultHandler != null) {
                    appResultHandler.onSuccess(o);
                }
            }

            @Override
            public boolean onFail(JsonObject errorJson) {
                if (appResultHandler != null) {
                    appResultHandler.onFail();
                }
                // Both failure paths call onFail() with no details and still return the base
                // handler's result.
                return super.onFail(errorJson);
            }

            @Override
            public boolean onSysFail(JsonObject error) {
                if (appResultHandler != null) {
                    appResultHandler.onFail();
                }
                return super.onSysFail(error);
            }
        }, firstUserId);
    }

    /**
     * 获取个人基本信息
     *
     * @param context     上下文
     * @param resultHandler   回调
     */
    public void getUserBaseDTO(Context context,String userId, final AppResultHandler resultHandler) {
        // Unlike getMyBaseInfo, the id comes from the caller; it is appended only when a session
        // exists, otherwise the query parameter stays empty.
        String url = CommonConfig.getUrl("/tongplatform/base/user-info/v1/user/search-base-info?userId=");
        if (AppSessionUtils.getInstance().getLoginInfo(context) != null) {
            url += userId;
        }
        // Only onSuccess is overridden, so resultHandler is never told about a failed request.
        AppHttpUtils.getJson(context, url , new AppHttpResultHandler<JsonObject>(){
            @Override
            public void onSuccess(JsonObject jsonObject, JsonObject headers) {
                if (resultHandler != null) {
                    resultHandler.onSuccess(jsonObject);
                }
            }
        });
    }

}
