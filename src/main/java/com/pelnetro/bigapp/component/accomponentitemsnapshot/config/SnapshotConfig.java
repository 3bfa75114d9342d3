/*
 * Caches the snapshot configuration rules in shared preferences as a JSON string and gives callers
 * a parsed ConfigurationRulesDTO. init clears the cached entry and starts a fresh fetch with no
 * callback. getConfigurationRulesDTO serves the cached copy when it parses and otherwise falls
 * through to refreshConfigurationRulesDTO. A successful refresh writes the raw result back under
 * the same key before parsing it and forwarding it, so the cache and the delivered DTO come from
 * the same text.
 */
package com.pelnetro.bigapp.component.accomponentitemsnapshot.config;

import android.content.Context;

import com.google.gson.JsonObject;
import com.pelnetro.bigapp.component.accomponentitemappeal.dto.ConfigurationRulesDTO;
import com.pelnetro.common.config.CommonConfig;
import com.pelnetro.common.http.AppHttpResultHandler;
import com.pelnetro.common.http.AppHttpUtils;
import com.pelnetro.common.utils.GsonUtil;
import com.pelnetro.common.utils.SharedPreferencesUtil;
import com.pelnetro.common.utils.StringUtil;

public class SnapshotConfig {

    /**
     * 发布人
     */
    public static String position = "1";
    /**
     * 主题（分类）
     */
    public static String subject = "1";
    /**
     * 发布方式
     */
    public static String method = "1";
    /**
     * 工单结果
     */
    public static String workResult = "1";
    /**
     * 工单跟踪
     */
    public static String workflowTrackingInfo = "1";

    /**
     * 地区
     */
    public static String area = "0";
    /**
     * 发布时间
     */
    public static String publishDate = "0";
    /**
     * 搜索分类
     */
    public static String searchBox = "0";


    /**
     * Preferences key shared by init, the cache read and the refresh write; all three must use it
     * for the cache to take effect.
     */
    private static final String KEY_SNAPSHOT_CONFIG = "KEY_SNAPSHOT_CONFIG";


    public static void init(Context context) {
        // Removing the entry first means a failed fetch leaves no old rules behind, so the next
        // lookup goes to the network instead of serving stale data.
        SharedPreferencesUtil.remove(context, KEY_SNAPSHOT_CONFIG);
        // With a null handler the fetched result is only stored, never delivered.
        refreshConfigurationRulesDTO(context,null);
    }

    /**
     * Cache-first lookup that answers through the handler's onSuccess with a null response object,
     * whether the rules came from the cache or from the network.
     */
    public static void getConfigurationRulesDTO(Context context, AppHttpResultHandler appHttpResultHandler) {
        ConfigurationRulesDTO configurationRulesDTO = null;
        // The "" default makes a missing entry look empty, so parsing is skipped.
        String configJson = (String) SharedPreferencesUtil.get(context, KEY_SNAPSHOT_CONFIG, "");
        if (!StringUtil.isEmpty(configJson)) {
            try {
                configurationRulesDTO = GsonUtil.jsonToBean(configJson, ConfigurationRulesDTO.class);
            } catch (Exception e) {
                // A cached string that fails to parse is treated like no cache, which forces a
                // network refresh instead of throwing.
                configurationRulesDTO = null;
            }
        }
        // With a null handler the cached copy goes unused and a refresh runs anyway, which only
        // updates the cache.
        if (null != configurationRulesDTO && null != appHttpResultHandler) {
            appHttpResultHandler.onSuccess(configurationRulesDTO, null);
            return;
        }
        refreshConfigurationRulesDTO(context, appHttpResultHandler);

    }

    /**
     * 刷新获取随手拍配置
     */
    public static void refreshConfigurationRulesDTO(Context context, AppHttpResultHandler appHttpResultHandler) {
        AppHttpUtils.getJson(context, CommonConfig.getUrl("/tongplatform/business/snapshot/v1/snapshot/config"),
                new AppHttpResultHandler<Object>() {
                    @Override
                    public void onSuccess(Object result, JsonObject response) {
                        super.onSuccess(result, response);
                        // The result's toString is taken as the JSON text, and it is saved before
                        // parsing so that later lookups read exactly what arrived.
                        SharedPreferencesUtil.save(context, KEY_SNAPSHOT_CONFIG, result.toString());
                        ConfigurationRulesDTO configurationRulesDTO = GsonUtil.jsonToBean(result.toString(), ConfigurationRulesDTO.class);
                        if (null != appHttpResultHandler){
                            appHttpResultHandler.onSuccess(configurationRulesDTO,null);
                        }
                    }

                    @Override
                    public boolean onSysFail(JsonObject response) {
                        // Failures are forwarded to the caller's handler and its return value is
                        // passed back unchanged. With no caller, a system failure returns true and
                        // an ordinary failure falls back to the base class's default.
                        if (null != appHttpResultHandler) {
                            return appHttpResultHandler.onSysFail(response);
                        }
                        return true;
                    }

                    @Override
                    public boolean onFail(JsonObject response) {
                        if (null != appHttpResultHandler) {
                            return appHttpResultHandler.onFail(response);
                        }
                        return super.onFail(response);
                    }
                });
    }
}
