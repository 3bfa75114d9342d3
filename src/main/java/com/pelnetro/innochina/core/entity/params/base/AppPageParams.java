package com.pelnetro.innochina.core.entity.params.base;

/**
 * A page of a list that the server pages by date: at most pageSize rows after lastdate (none: the first page).
 */
public class AppPageParams extends BaseParams {
    private Long lastdate;
    private Integer pageSize;

    public void setLastdate(Long lastdate) {
        this.lastdate = lastdate;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }
}
