/*
 * Requests the current account's talent details as JSON from the talents path resolved by
 * CommonConfig.getUrl and hands every outcome to the caller's handler.
 */
package com.example.accomponentitemtalentinfo.api;

import android.content.Context;

import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;

public class InfoApi {
    //获取当前登录账户的人才信息详情
    public static void getTalentInformation(Context context,AppHttpResultHandler handler){
        String url= CommonConfig.getUrl("/tongplatform/business/rcgw/v1/talents/");
        AppHttpUtils.getJson(context,url,handler);
    }
}
