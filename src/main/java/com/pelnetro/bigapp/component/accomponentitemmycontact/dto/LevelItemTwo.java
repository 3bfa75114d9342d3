/*
 * A row kind with no fields of its own, with LevelItemThree children. Item type 1 keeps its layout
 * apart from LevelItemOne's, while getLevel still returns 0.
 */
package com.pelnetro.bigapp.component.accomponentitemmycontact.dto;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

public class LevelItemTwo extends AbstractExpandableItem<LevelItemThree> implements MultiItemEntity {
    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public int getLevel() {
        return 0;
    }
}
