/*
 * Holds the service endpoint URLs that this component requests. Each one is built by appending a
 * fixed path to the base URL from CommonConfig. The strings are computed once, when the class is
 * first initialised, so the base URL must already be set by then; later changes to it are not
 * reflected.
 */
package com.pelnetro.bigapp.component.accomponentitemappeal;

import com.pelnetro.common.config.CommonConfig;

/**
 * APPEAL_HISTORY_FLOW carries a %1$s placeholder that String.format fills. SAVE and APPEAL_DETAIL
 * resolve to the same URL, as do LIST_TOPIC and APPEAL_LIST_FOR_LEADER, so editing one of a pair
 * leaves the other unchanged.
 */
public class InnochinaServiceConfig {

    /**
     * 分类列表
     */
    public final static String CATEGORY_LIST = CommonConfig.getServiceUrl() + "/tongplatform/business/snapshot/v2/snapshot-topic/list?type=2";
    /**
     * 快照相关
     */

    public final static String SAVE = CommonConfig.getServiceUrl() + "/tongplatform/business/snapshot/v2/snapshot/";

    /**
     * 获取提交前的配置
     */
    public final static String CONFIGURATION_RULES = CommonConfig.getServiceUrl() + "/tongplatform/business/snapshot/v2/snapshot/configs/2/";

    /**
     * 列出我的快照
     */
    public final static String LIST_MY_SNAPSHOT = CommonConfig.getServiceUrl() + "/tongplatform/business/snapshot/v2/snapshot/my-list";

    /**
     * 列出主题（领导留言）
     */
    public final static String LIST_TOPIC = CommonConfig.getServiceUrl() + "/tongplatform/business/snapshot/v2/snapshot/list";

    /**
     * 列出诉求详情（领导留言）
     */
    public final static String APPEAL_DETAIL = CommonConfig.getServiceUrl() + "/tongplatform/business/snapshot/v2/snapshot/";

    /**
     * 列出诉求当前流程
     */
    public final static String APPEAL_CUR_FLOW = CommonConfig.getServiceUrl() + "/tongplatform/business/snapshot/v2/snapshot-circulation-record/snapshot/";

    /**
     * 列出诉求历史流程
     */
    public final static String APPEAL_HISTORY_FLOW = CommonConfig.getServiceUrl() + "/tongplatform/business/snapshot/v2/snapshot-circulation-record/snapshot/%1$s/history";

    /**
     * 我为市长荐言
     */
    public final static String SAVE_PRESENT = CommonConfig.getServiceUrl() + "/citizencloud/snapshot-present-record/present-mayor";

    /**
     * 获取用户的审核状态
     */
    public final static String SAVE_APPROVAL =  CommonConfig.getServiceUrl() + "/tongplatform/base/user-info/v1/user/license/personal-info";

    /**
     * 列出领导信箱和网络书记员
     */
    public final static String APPEAL_LIST_FOR_LEADER =  CommonConfig.getServiceUrl()  + "/tongplatform/business/snapshot/v2/snapshot/list";

    /**
     * 列出政民互动
     */
    public final static String GET_APP_LISTs =  CommonConfig.getServiceUrl()  + "/citizencloud/snapshot/searchLeaderPetitions";



}
