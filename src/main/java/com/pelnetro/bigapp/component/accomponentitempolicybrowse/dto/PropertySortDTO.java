package com.pelnetro.bigapp.component.accomponentitempolicybrowse.dto;

/**
 * An industry (property type); each has its own tab.
 */
public class PropertySortDTO {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
