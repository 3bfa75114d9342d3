package com.pelnetro.bigapp.component.accomponentitemmycontact.dto;

/**
 * A category of the user's contacts: type 1 is the home-school phonebook, type 2 the IM groups.
 */
public class MyContactsCategoryDTO {
    private int categoryType;
    private String categoryName;
    private String image;
    private int count;

    public int getCategoryType() {
        return categoryType;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getImage() {
        return image;
    }

    public int getCount() {
        return count;
    }
}
