package com.pelnetro.bigapp.component.accomponentitemappeal.dto;

/** A topic of the appeal list, shown as a tab. */
public class AppealTopicListDTO {
    private String id;
    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
