package com.pelnetro.bigapp.component.accomponentitemmycontact.dto;

/**
 * One of the signed-in user's identities at school; its id is a CxUserTypeEnum number.
 */
public class CxUserTypeDTO {
    private int id;

    public int getId() {
        return id;
    }
}
