package com.pelnetro.bigapp.component.accomponentitemmycontact.dto;

/**
 * The identity whose phonebook is asked for: its number goes to the server as the user type.
 */
public enum IdentityTypeEnum {
    TEACHER(1),
    PARENT(2),
    ;

    private final int no;

    IdentityTypeEnum(int no) {
        this.no = no;
    }

    public int getNo() {
        return no;
    }
}
