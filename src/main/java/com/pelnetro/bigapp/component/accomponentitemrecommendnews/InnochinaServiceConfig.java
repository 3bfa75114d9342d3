/*
 * Holds server path constants that callers append to a base service URL. GET_DETAIL_DATA_URL
 * carries a positional format placeholder for one argument. The file also holds one string key.
 */
package com.pelnetro.bigapp.component.accomponentitemrecommendnews;

public class InnochinaServiceConfig {

    /**
     * 根据ID列表获取文章
     */
    public static final String GET_DETAIL_DATA_URL = "/tongplatform/business/content/v1/article-recomm/%1$s";

    /**
     * 推荐资讯
     */
    public static final String GET_APP_RECOMMEND_NEWS_LIST = "/tongplatform/projects/zzhkg/v1/article/list-index-article";

    /**
     * 得到资讯列表分页
     */
    public static final String GET_LIST_ARTICLE = "/tongplatform/projects/zzhkg/v1/article/list";


    /**
     * 专区推荐文章的样式
     */
    public static final String RECOMMEND_NEWS_STYLE = "RECOMMEND_NEWS_STYLE";
}
