package com.pelnetro.bigapp.component.accomponentitemrecommendnews.dto;

import com.pelnetro.common.detail.ArticleListDTO;

import java.util.List;

/**
 * A recommended news column of the home page with the articles it shows.
 */
public class ArticleCategoryRcmdDTO {
    private String id;
    private String name;
    private List<ArticleListDTO> articleList;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<ArticleListDTO> getArticleList() {
        return articleList;
    }
}
