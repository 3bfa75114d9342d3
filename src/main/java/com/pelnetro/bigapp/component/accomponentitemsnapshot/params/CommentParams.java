package com.pelnetro.bigapp.component.accomponentitemsnapshot.params;

/** A comment on a resource (resourceType 1: a snapshot). */
public class CommentParams {
    private String resourceId;
    private String resourceAuthorId;
    private int resourceType;
    private int commentType;
    private String content;

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public void setResourceAuthorId(String resourceAuthorId) {
        this.resourceAuthorId = resourceAuthorId;
    }

    public void setResourceType(int resourceType) {
        this.resourceType = resourceType;
    }

    public void setCommentType(int commentType) {
        this.commentType = commentType;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
