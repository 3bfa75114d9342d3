package com.pelnetro.bigapp.component.accomponentitempolicybrowse.dto;

/**
 * A row of the industry policy (property) lists.
 */
public class GovernmentPropertyListDTO {
    private String id;
    private String title;
    private String showContent;
    private String publishTimeStr;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getShowContent() {
        return showContent;
    }

    public String getPublishTimeStr() {
        return publishTimeStr;
    }
}
