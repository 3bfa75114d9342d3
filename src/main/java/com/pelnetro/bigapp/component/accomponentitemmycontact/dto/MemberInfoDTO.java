package com.pelnetro.bigapp.component.accomponentitemmycontact.dto;

/**
 * A member of a phonebook group.
 */
public class MemberInfoDTO {
    private String userId;
    private String userName;

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }
}
