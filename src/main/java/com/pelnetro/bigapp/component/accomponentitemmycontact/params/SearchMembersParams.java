package com.pelnetro.bigapp.component.accomponentitemmycontact.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

/**
 * The phonebook groups asked for: a group type ("0" all, "1" teachers, "2" parents) of an identity, members filtered by name.
 */
public class SearchMembersParams extends BaseParams {
    private String groupType;
    private String usertype;
    private String name;

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    public void setName(String name) {
        this.name = name;
    }
}
