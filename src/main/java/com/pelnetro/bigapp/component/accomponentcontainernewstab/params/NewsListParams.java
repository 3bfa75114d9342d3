package com.pelnetro.bigapp.component.accomponentcontainernewstab.params;

/**
 * The articles of a column.
 */
public class NewsListParams {
    private String id;
    private String path;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
