package com.pelnetro.bigapp.component.accomponentcategory.dto;

/**
 * The number of open matters behind a service's URL.
 */
public class TodoCountDTO {
    private String url;
    private String count;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }
}
