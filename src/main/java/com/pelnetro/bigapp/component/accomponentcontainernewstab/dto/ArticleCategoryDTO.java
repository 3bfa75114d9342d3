package com.pelnetro.bigapp.component.accomponentcontainernewstab.dto;

import java.io.Serializable;

/**
 * A news column (article category).
 */
public class ArticleCategoryDTO implements Serializable {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
