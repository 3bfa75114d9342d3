package com.pelnetro.bigapp.component.accomponentitempolicypush.dto;

import com.pelnetro.innochina.core.entity.params.base.AppLastDateBean;

/**
 * A policy message pushed to the company: the list shows the day (dateDesc) above the first message of each day
 * (showDateDesc); openParams is the link that a tap opens.
 */
public class UserNotifyMessageListExtDTO extends AppLastDateBean {
    private String id;
    private String title;
    private String summary;
    private String openParams;
    private String dateDesc;
    private boolean showDateDesc;

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public String getOpenParams() {
        return openParams;
    }

    public String getDateDesc() {
        return dateDesc;
    }

    public boolean isShowDateDesc() {
        return showDateDesc;
    }
}
