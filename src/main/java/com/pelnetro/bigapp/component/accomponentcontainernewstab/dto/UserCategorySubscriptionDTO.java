package com.pelnetro.bigapp.component.accomponentcontainernewstab.dto;

import java.util.List;

/**
 * The user's news columns in order, and the columns not subscribed.
 */
public class UserCategorySubscriptionDTO {
    private List<ArticleCategoryDTO> mySubscription;
    private List<ArticleCategoryDTO> moreSubscription;

    public List<ArticleCategoryDTO> getMySubscription() {
        return mySubscription;
    }

    public void setMySubscription(List<ArticleCategoryDTO> mySubscription) {
        this.mySubscription = mySubscription;
    }

    public List<ArticleCategoryDTO> getMoreSubscription() {
        return moreSubscription;
    }

    public void setMoreSubscription(List<ArticleCategoryDTO> moreSubscription) {
        this.moreSubscription = moreSubscription;
    }
}
