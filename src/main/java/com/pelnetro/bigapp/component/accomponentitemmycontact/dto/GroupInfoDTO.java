package com.pelnetro.bigapp.component.accomponentitemmycontact.dto;

import java.util.List;

/**
 * A group of the phonebook with its members.
 */
public class GroupInfoDTO {
    private String orgName;
    private int membersCount;
    private List<MemberInfoDTO> membersList;

    public String getOrgName() {
        return orgName;
    }

    public int getMembersCount() {
        return membersCount;
    }

    public List<MemberInfoDTO> getMembersList() {
        return membersList;
    }
}
