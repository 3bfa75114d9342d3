package com.pelnetro.innochina.core.entity.params.base;

/**
 * The keywords that begin with what the user has typed.
 */
public class KeywordPrefixParams extends BaseParams {
    private String prefix;

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }
}
