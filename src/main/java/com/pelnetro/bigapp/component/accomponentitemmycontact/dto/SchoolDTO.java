package com.pelnetro.bigapp.component.accomponentitemmycontact.dto;

/**
 * A school whose phonebook the app holds.
 */
public class SchoolDTO {
    private String name;

    public String getName() {
        return name;
    }
}
