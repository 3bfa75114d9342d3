/*
 * Top-level row of an expandable BaseRecyclerViewAdapterHelper list. It holds an organization
 * name, a member count and a selection flag, and its children are LevelItemThree entries.
 */
package com.pelnetro.bigapp.component.accomponentitemmycontact.dto;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class LevelItemOne extends AbstractExpandableItem<LevelItemThree> implements MultiItemEntity {


    /**
     * "orgName": "部门组织名",
     "membersCount": "部门人数"
     */
    private String orgName;
    private int membersCount;
    private boolean isSelected;

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public int getMembersCount() {
        return membersCount;
    }

    public void setMembersCount(int membersCount) {
        this.membersCount = membersCount;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    @Override
    public int getItemType() {
        // The adapter uses item type 0 to pick this row's layout. LevelItemTwo returns 1, so both
        // can share one adapter.
        return 0;
    }

    @Override
    public int getLevel() {
        // Level 0 marks the row as top level when the adapter expands it.
        return 0;
    }
}
