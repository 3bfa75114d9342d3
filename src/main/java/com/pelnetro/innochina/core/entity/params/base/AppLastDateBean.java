package com.pelnetro.innochina.core.entity.params.base;

import java.io.Serializable;

/**
 * A row of a list that the server pages by date: the next page starts after the "lastdate" of the last row;
 * "showTime" is that date as the row shows it.
 */
public class AppLastDateBean implements Serializable {
    private Long lastdate;
    private String showTime;

    public Long getLastdate() {
        return lastdate;
    }

    public void setLastdate(Long lastdate) {
        this.lastdate = lastdate;
    }

    public String getShowTime() {
        return showTime;
    }
}
