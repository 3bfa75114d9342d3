package com.pelnetro.bigapp.component.accomponentitemmycontact.dto;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * A member row under a group row of the phonebook (item type 1), checked or not.
 */
public class LevelItemThree implements MultiItemEntity {
    private MemberInfoDTO dto;
    private boolean isSelected;

    public MemberInfoDTO getDto() {
        return dto;
    }

    public void setDto(MemberInfoDTO dto) {
        this.dto = dto;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public int getItemType() {
        return 1;
    }
}
