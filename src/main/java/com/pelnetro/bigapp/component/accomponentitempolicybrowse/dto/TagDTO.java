package com.pelnetro.bigapp.component.accomponentitempolicybrowse.dto;

import java.io.Serializable;
import java.util.List;

/**
 * A policy label; a label group holds its labels in tagList.
 */
public class TagDTO implements Serializable {
    private String id;
    private String name;
    private List<TagDTO> tagList;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<TagDTO> getTagList() {
        return tagList;
    }
}
