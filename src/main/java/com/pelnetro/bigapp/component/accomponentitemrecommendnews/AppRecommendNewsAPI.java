/*
 * Loads the recommended-news article list for a home component and delivers it to the caller's
 * AppResultHandler as a list of ArticleCategoryRcmdDTO. When asked, it first hands over the copy
 * in PageCache and then still posts to the server. The raw response is cached under the full
 * request URL before it is parsed. One shared instance keeps a static base URL, and each
 * getInstance call overwrites it, so getData uses whichever URL was set last. On a system failure
 * it also posts a HomeNetErrorEvent on the default EventBus that says whether a cached copy
 * exists.
 */
package com.pelnetro.bigapp.component.accomponentitemrecommendnews;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.pelnetro.bigapp.component.accomponentitemrecommendnews.dto.ArticleCategoryRcmdDTO;
import com.pelnetro.common.bean.event.HomeNetErrorEvent;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.exception.BugReporter;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.pageCache.PageCache;
import com.pelnetro.common.utils.GsonUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class AppRecommendNewsAPI {

    /**
     * Eagerly created single instance, returned by every getInstance call.
     */
    private static AppRecommendNewsAPI instance = new AppRecommendNewsAPI();
    private static String mServiceUrl;

    private AppRecommendNewsAPI() {

    }

    /**
     * Sets the base URL for all later getData calls on the shared instance, not only the one
     * chained from here. A null or empty value makes getData fall back to
     * CommonConfig.getServiceUrl().
     */
    public static AppRecommendNewsAPI getInstance(String serviceUrl) {
        mServiceUrl = serviceUrl;
        return instance;
    }

    /**
     * 推荐资讯列表
     */
    public <T> void getData(final Context context, boolean fromCache, final String tabId, final String
            instanceId, final AppResultHandler<T> appResultHandler, String... params) {

        // Only the first extra argument is used, as the recommend type id forwarded to postJson.
        // With no extras it stays null.
        String recommendTypeId = null;
        if (null != params && params.length > 0) {
            recommendTypeId = params[0];
        }

        final String serviceUrlPrefix = TextUtils.isEmpty(mServiceUrl) ? CommonConfig.getServiceUrl() : mServiceUrl;
        // The full URL is both the request address and the PageCache key, so each base URL has its
        // own cache entry.
        final String serviceUrl = serviceUrlPrefix + InnochinaServiceConfig.GET_APP_RECOMMEND_NEWS_LIST;

        String cacheResult = PageCache.get(context).getString(serviceUrl);
        // A cache hit does not return early. The request below still runs, so the handler can get
        // two results: the cached list, then the network list or onFail. A failed parse of the
        // cache reports the exception and calls onFail, then still falls through to the request.
        if (fromCache && null != cacheResult) {
            try {
                List<ArticleCategoryRcmdDTO> list = GsonUtil.jsonToBean(cacheResult, new
                        TypeToken<List<ArticleCategoryRcmdDTO>>() {
                }.getType());
                appResultHandler.onSuccess(list);
            } catch (Exception e) {
                BugReporter.getInstance().postException(e);
                appResultHandler.onFail();
            }
        }

        // The context is cast to Activity, so callers must pass an Activity. The request body is
        // an empty JSON object.
        AppHttpUtils.postJson(((Activity) context), serviceUrl, new JsonObject(), new
                AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object responseBody, JsonObject errorResult) {
                        String result = responseBody.toString();
                        // The raw body is saved before parsing, so a body that fails to parse
                        // still replaces the cached copy.
                        PageCache.get(context).saveString(serviceUrl, result);
                        try {
                            List<ArticleCategoryRcmdDTO> articleCategorys = GsonUtil
                                    .jsonToBean(result, new
                                            TypeToken<List<ArticleCategoryRcmdDTO>>() {
                                            }.getType());
                            appResultHandler.onSuccess(articleCategorys);
                        } catch (Exception e) {
                            BugReporter.getInstance().postException(e);
                            appResultHandler.onFail();
                        }
                    }

                    @Override
                    public boolean onSysFail(JsonObject errorResult) {
                        // hasCache is true only when a non-empty cached string exists for this
                        // URL. instanceId tells listeners which component instance failed.
                        HomeNetErrorEvent homeNetErrorEvent = new HomeNetErrorEvent();
                        homeNetErrorEvent.setInstanceId(instanceId);
                        String cacheResult = PageCache.get(context).getString(serviceUrl);
                        homeNetErrorEvent.setHasCache(!TextUtils.isEmpty(cacheResult));
                        EventBus.getDefault().post(homeNetErrorEvent);
                        appResultHandler.onFail();
                        return true;
                    }

                    @Override
                    public void onFail(String error) {
                        // Plain failures only forward onFail, with no event posted.
                        appResultHandler.onFail();
                    }
                }, recommendTypeId);
    }

}
