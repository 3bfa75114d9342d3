package com.pelnetro.innochina.core.entity.params.base;

/**
 * A search by keyword.
 */
public class SearchParams extends AppPageParams {
    private String keyword;

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }
}
