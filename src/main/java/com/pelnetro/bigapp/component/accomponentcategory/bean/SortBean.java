package com.pelnetro.bigapp.component.accomponentcategory.bean;

/**
 * A row of the category list.
 */
public class SortBean {
    private String name;
    private boolean hasNew;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isHasNew() {
        return hasNew;
    }

    public void setHasNew(boolean hasNew) {
        this.hasNew = hasNew;
    }
}
