/*
 * Collects the policy-browse service endpoints as string constants, each formed from
 * CommonConfig.getServiceUrl() followed by a fixed path. Most paths sit under the
 * government-policy API, the two property constants use government-property, and the detail URL
 * uses content. Being static final, the constants are computed once when the class is first
 * initialized, so a base URL changed after that does not show up here.
 */
package com.pelnetro.bigapp.component.accomponentitempolicybrowse;

import com.pelnetro.common.config.CommonConfig;

public class InnochinaServiceConfig {

    /**
     * 企业一键查政策列表
     */
    public static final String CATEGORY_COMPANY_ONE_KEY_QUERY_SEARCH =
            CommonConfig.getServiceUrl() + "/tongplatform/business/policy/v1/government-policy/page-government-policy";


    /**
     * 企业一键查政策,政策精华数据列表
     */
    public static final String CATEGORY_COMPANY_ONE_KEY_QUERY_CREAM_SEARCH =
            CommonConfig.getServiceUrl() + "/tongplatform/business/policy/v1/government-policy/page-government-policy-elite";
    /**
     * 企业一键查政策,政策精华标签接口
     */
    public static final String CATEGORY_POLICY_CREAM_LABEL_LIST =
            CommonConfig.getServiceUrl() + "/tongplatform/business/policy/v1/government-policy/default-tags";
    /**
     * 企业一键查政策,省市区地点接口
     */
    public static final String CATEGORY_COMPANY_ONE_KEY_QUERY_GET_LOC
            = CommonConfig.getServiceUrl() + "/tongplatform/business/policy/v1/government-policy/list-effect-range";
    /**
     * 企业一键查政策,责任部门
     */
    public static final String CATEGORY_COMPANY_ONE_KEY_QUERY_GET_DEPART
            = CommonConfig.getServiceUrl() + "/tongplatform/business/policy/v1/government-policy/list-policy-source-department";
    /**
     * 企业一键查政策,所有标签
     */
    public static final String CATEGORY_POLICY_CREAM_MORE_LABEL_LIST =
            CommonConfig.getServiceUrl() + "/tongplatform/business/policy/v1/government-policy/list-tag-group";
    /**
     * 企业一键查政策,热点词数据
     */
    public static final String CATEGORY_COMPANY_ONE_KEY_QUERY_GET_HOT_WORD
            = CommonConfig.getServiceUrl() + "/tongplatform/business/policy/v1/government-policy/list-hot-keywords";
    /**
     * 获取联想词数据
     */
    public static final String GET_SEARCH_KEYWORD_PREFIX =
            CommonConfig.getServiceUrl() + "/tongplatform/business/policy/v1/government-policy/listKeywordByPrefix";
    /**
     * 获取房源楼盘类型
     */
    public static final String CATEGORY_COMPANY_INDUSTRY =
            CommonConfig.getServiceUrl() + "/tongplatform/business/policy/v1/government-property/list-property-type";
    /**
     * 房源楼盘数据
     */
    public static final String CATEGORY_COMPANY_INDUSTRY_LIST =
            CommonConfig.getServiceUrl() + "/tongplatform/business/policy/v1/government-property/page-government-list-seach";

    /**
     * Article detail endpoint; %1$s is a String.format slot for the first argument, so formatting
     * with "7" ends the path in /article-recomm/7.
     */
    public static final String GET_DETAIL_DATA_URL =
            CommonConfig.getServiceUrl() + "/tongplatform/business/content/v1/article-recomm/%1$s";

}
