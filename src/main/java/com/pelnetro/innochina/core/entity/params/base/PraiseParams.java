package com.pelnetro.innochina.core.entity.params.base;

/**
 * A like of a resource (resourceType says what kind) by the signed-in user, told to the resource's author.
 */
public class PraiseParams extends BaseParams {
    private String resourceId;
    private Integer resourceType;
    private String authorId;

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setResourceType(Integer resourceType) {
        this.resourceType = resourceType;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }
}
