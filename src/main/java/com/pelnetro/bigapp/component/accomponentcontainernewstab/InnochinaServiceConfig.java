/*
 * Holds the server paths used by the news tab and the preference key that ImplementMethod writes.
 * GET_DETAIL_DATA_URL contains one positional placeholder to be filled by String.format.
 */
package com.pelnetro.bigapp.component.accomponentcontainernewstab;

public class InnochinaServiceConfig {

    //新闻列表接口
    public static final String LIST_ARTICLE_FOR_CUSTOM = "/tongplatform/business/content/v1/article-user-subscription/list-my-subscription/";

    //获取文章首页新闻列表
    public static final String LIST_INDEX_SERVICE_CATEGORY ="/tongplatform/business/content/v1/article-recomm/list-article-category-rcmd?positionId=";

    //获取文章更多新闻列表
    public static final String LIST_MORE_SERVICE_CATEGORY = "/tongplatform/projects/zzhkg/v1/article/list";
    //获取文章子栏目数据
    public static final String LSIT_ARTICLE_CATEGORY_CUSTOM = "/tongplatform/projects/zzhkg/v1/article/list-son-category";
    //自定义添加文章分类信息
    public static final String ARTICLE_CATEGORY_CUSTOM = "/tongplatform/business/content/v1/article-user-subscription/save";

    //SharedPreferences里面保存栏目是否显示配置值的key
    public static final String NEWS_COLUMN_MANAGE = "NEWS_COLUMN_MANAGE";
    //资讯详情
    public static final String GET_DETAIL_DATA_URL = "/tongplatform/business/content/v1/article-recomm/%1$s";
}
