package com.pelnetro.bigapp.component.accomponentitempolicybrowsehm;

import com.pelnetro.common.config.CommonConfig;

/**
 * Desc： 服务接口地址(统一)
 */
public class InnochinaServiceConfig {

    //查询政策列表
    public static final String CATEGORY_COMPANY_ONE_KEY_QUERY_SEARCH = CommonConfig.getServiceUrl() +
            "/tongplatform/business/policy/v1/government-policy/page-government-policy";
    //查询 政策查询 -》 精选政策 列表
    public static final String CATEGORY_COMPANY_ONE_KEY_QUERY_CREAM_SEARCH = CommonConfig.getServiceUrl() +
            "/tongplatform/business/policy/v1/government-policy/page-government-policy-elite";

    //查询默认标签
    public static final String CATEGORY_POLICY_CREAM_LABEL_LIST = CommonConfig.getServiceUrl() +
            "/tongplatform/business/policy/v1/government-policy/default-tags/5";

    //查询政策地区
    public static final String CATEGORY_COMPANY_ONE_KEY_QUERY_GET_LOC = CommonConfig.getServiceUrl() +
            "/tongplatform/business/policy/v1/government-policy/list-effect-range/4";

    //查询部门
    public static final String CATEGORY_COMPANY_ONE_KEY_QUERY_GET_DEPART = CommonConfig.getServiceUrl() +
            "/tongplatform/business/policy/v1/government-policy/list-policy-source-department/4";

    // 查询标签分组列表
    public static final String CATEGORY_POLICY_CREAM_MORE_LABEL_LIST = CommonConfig.getServiceUrl() +
            "/tongplatform/business/policy/v1/government-policy/list-tag-group/5";

    //查询热门关键字列表
    public static final String CATEGORY_COMPANY_ONE_KEY_QUERY_GET_HOT_WORD = CommonConfig.getServiceUrl() +
            "/tongplatform/business/policy/v1/government-policy/list-hot-keywords";

    //根据关键字前缀查询对应的关键字
    public static final String GET_SEARCH_KEYWORD_PREFIX = CommonConfig.getServiceUrl() +
            "/tongplatform/business/policy/v1/government-policy/listKeywordByPrefix";


    //查询产业行业列表
    public static final String CATEGORY_COMPANY_INDUSTRY = CommonConfig.getServiceUrl() +
            "/tongplatform/business/policy/v1/government-property/list-property-type";

    // 查询行业招商列表
    public static final String CATEGORY_COMPANY_INDUSTRY_LIST = CommonConfig.getServiceUrl() +
            "/tongplatform/business/policy/v1/government-property/page-government-list-seach";

    // 获取推荐文章详情
    public static final String GET_DETAIL_DATA_URL = CommonConfig.getServiceUrl()
            + "/tongplatform/business/content/v1/article-recomm/%1$s";
}
