/*
 * Provides the complaint rules configuration and keeps the last server response as a JSON string
 * in SharedPreferences under one key, reusing it until init clears it. getConfigurationRulesDTO
 * serves the cached copy when it parses. Otherwise it falls through to
 * refreshConfigurationRulesDTO, which fetches, stores and parses the rules and forwards the result
 * or failure to the caller's handler. All three methods are static and share only that stored
 * string.
 */
package com.pelnetro.bigapp.component.accomponentitemappeal.config;

import android.content.Context;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemappeal.InnochinaServiceConfig;
import com.pelnetro.bigapp.component.accomponentitemappeal.dto.ConfigurationRulesDTO;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.common.utils.StringUtil;

public class AppealConfig {

    private static final String KEY_SNAPSHOT_CONFIG = "KEY_APPEAL_CONFIG";

    /**
     * Drops the stored copy before fetching, so a getConfigurationRulesDTO call made before the
     * response lands finds nothing and issues its own request.
     */
    public static void init(Context context) {
        SharedPreferencesUtil.remove(context, KEY_SNAPSHOT_CONFIG);
        refreshConfigurationRulesDTO(context, null);
    }

    public static void getConfigurationRulesDTO(Context context, final AppHttpResultHandler resultHandler) {
        // An absent key yields the empty default, which skips parsing.
        String configJson = (String) SharedPreferencesUtil.get(context, KEY_SNAPSHOT_CONFIG, "");
        ConfigurationRulesDTO configurationRulesDTO = null;
        if (!StringUtil.isEmpty(configJson)) {
            try {
                configurationRulesDTO = GsonUtil.jsonToBean(configJson, ConfigurationRulesDTO.class);
            } catch (Exception e) {
                // 缓存解析失败时重新请求
                configurationRulesDTO = null;
            }
        }
        // A cached hit is only delivered when there is a handler; with a null handler the code
        // refreshes instead, which still rewrites the stored copy.
        if (configurationRulesDTO != null && resultHandler != null) {
            resultHandler.onSuccess(configurationRulesDTO, null);
            return;
        }
        refreshConfigurationRulesDTO(context, resultHandler);
    }

    public static void refreshConfigurationRulesDTO(final Context context, final AppHttpResultHandler appHttpResultHandler) {
        AppHttpUtils.getJson(context, InnochinaServiceConfig.CONFIGURATION_RULES
                , new AppHttpResultHandler<Object>() {

                    @Override
                    public void onSuccess(Object result, JsonObject full) {
                        super.onSuccess(result, full);
                        //保存配置
                        SharedPreferencesUtil.save(context, KEY_SNAPSHOT_CONFIG, result.toString());
                        // Parses the same string just saved, so the stored copy and the delivered
                        // object match; the caller's handler gets null in place of the full JSON.
                        ConfigurationRulesDTO configurationRulesDTO = GsonUtil.jsonToBean(result.toString(), ConfigurationRulesDTO.class);
                        if (appHttpResultHandler != null) {
                            appHttpResultHandler.onSuccess(configurationRulesDTO, null);
                        }
                    }

                    @Override
                    public boolean onFail(JsonObject full) {
                        // Failures go to the caller's handler, whose boolean is returned to the
                        // HTTP layer; only without a handler does the base class default apply.
                        if (appHttpResultHandler != null) {
                            return appHttpResultHandler.onFail(full);
                        }
                        return super.onFail(full);
                    }

                    @Override
                    public boolean onSysFail(JsonObject full) {
                        if (appHttpResultHandler != null) {
                            return appHttpResultHandler.onSysFail(full);
                        }
                        return super.onSysFail(full);
                    }
                });
    }


}
