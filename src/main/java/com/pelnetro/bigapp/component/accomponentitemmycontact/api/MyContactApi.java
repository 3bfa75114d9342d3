/*
 * Static wrappers for address-book and school-badge requests that turn a fixed path into a URL
 * with CommonConfig.getUrl and pass it to AppHttpUtils, with the reply going to the caller's
 * AppHttpResultHandler. Each method sends one request and keeps no state, so they can be called in
 * any order. Four use getJson, and searchGroupList posts with postJson.
 */
package com.pelnetro.bigapp.component.accomponentitemmycontact.api;

import android.content.Context;

import com.pelnetro.bigapp.component.accomponentitemmycontact.params.SearchMembersParams;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;

/**
 * @Desc: 通讯录服务接口
 */
public class MyContactApi {

    public static final String URL_GET_IDENTIFY = "/tongplatform/business/school-badge/v1/user/new-list-user-type";
    public static final String GET_SCHOOL_LIST = "/tongplatform/business/school-badge/v1/area/list-school";

    /**
     * 根据分组查询成员列表
     */
    public static void getGroupList(Context context, String identifyType,
            AppHttpResultHandler callback) {
        // identifyType is joined into the query as raw text: "4" gives
        // ".../group-list?identityType=4", and a null becomes the literal text "null".
        String url = CommonConfig
                .getUrl("/tongplatform/business/school-badge/v1/address-book/group-list?identityType=" + identifyType);
        AppHttpUtils.getJson(context, url, callback);
    }

    /**
     * 搜索成员列表
     */
    public static void searchGroupList(Context context, SearchMembersParams params, AppHttpResultHandler callback) {
        String url = CommonConfig.getUrl("/tongplatform/business/school-badge/v1/address-book/search-group-list");
        // The search criteria travel in params through postJson, not in the URL, so the path is
        // fixed.
        AppHttpUtils.postJson(context, url, params, callback);
    }

    /**
     * 查询我的通讯录
     */
    public static void getMyContact(Context context, AppHttpResultHandler callback) {
        String url = CommonConfig
                .getUrl("/tongplatform/business/school-badge/v1/address-book/my-contacts");
        AppHttpUtils.getJson(context, url, callback);
    }

    /**
     * 获取身份类型列表
     */
    public static void getIdentify(Context context, AppHttpResultHandler callback) {
        // Reuses the public path constants, so other code can read the same endpoint paths.
        String url = CommonConfig.getUrl(URL_GET_IDENTIFY);
        AppHttpUtils.getJson(context, url, callback);
    }

    /**
     * 获取学校列表
     */
    public static void getSchoolList(Context context, AppHttpResultHandler callback) {
        String url = CommonConfig.getUrl(GET_SCHOOL_LIST);
        AppHttpUtils.getJson(context, url, callback);
    }

}
