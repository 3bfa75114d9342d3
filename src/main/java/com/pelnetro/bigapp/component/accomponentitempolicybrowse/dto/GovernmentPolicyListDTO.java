package com.pelnetro.bigapp.component.accomponentitempolicybrowse.dto;

import java.util.List;

/**
 * A row of the policy lists: a policy with its place of effect and its labels; hasMore marks a policy whose article goes on past the shown part.
 */
public class GovernmentPolicyListDTO {
    private String id;
    private String title;
    private String showContent;
    private String publishTimeStr;
    private String effectRange;
    private boolean hasMore;
    private List<TagDTO> tagDTOList;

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

    public String getEffectRange() {
        return effectRange;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public List<TagDTO> getTagDTOList() {
        return tagDTOList;
    }
}
