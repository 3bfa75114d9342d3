package com.pelnetro.common.pulllistview;

import java.io.Serializable;

/**
 * What a {@link RecyclerViewFragment} lists: the server URL of its pages, the layout of a row, the R.id class of
 * the component that owns the layout, the page size and the fixed parameters of every request (as JSON).
 */
public class ListParams implements Serializable {
    private Class<?> rClass;
    private int itemLayoutId;
    private String serviceUrl;
    private int pageSize = RecyclerViewFragment.PAGE_SIZE;
    private String defaultVisitorParams;
    private String keyword;
    private String tagId;
    private boolean post = true;
    private boolean loadLocal;
    private boolean forbidDown;

    public void setrClass(Class<?> rClass) {
        this.rClass = rClass;
    }

    public int getItemLayoutId() {
        return itemLayoutId;
    }

    public void setItemLayoutId(int itemLayoutId) {
        this.itemLayoutId = itemLayoutId;
    }

    public String getServiceUrl() {
        return serviceUrl;
    }

    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getDefaultVisitorParams() {
        return defaultVisitorParams;
    }

    public void setDefaultVisitorParams(String defaultVisitorParams) {
        this.defaultVisitorParams = defaultVisitorParams;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }

    /** Whether the pages are asked for by POST with the parameters (the default), or by GET of the URL. */
    public boolean isPost() {
        return post;
    }

    public void setPost(boolean post) {
        this.post = post;
    }

    public boolean isLoadLocal() {
        return loadLocal;
    }

    /** @param loadLocal whether the list shows its last first page, kept on the device, until the server answers */
    public void setLoadLocal(boolean loadLocal) {
        this.loadLocal = loadLocal;
    }

    public boolean isForbidDown() {
        return forbidDown;
    }

    /** @param forbidDown whether pulling the list down does not reload it */
    public void setForbidDown(boolean forbidDown) {
        this.forbidDown = forbidDown;
    }
}
