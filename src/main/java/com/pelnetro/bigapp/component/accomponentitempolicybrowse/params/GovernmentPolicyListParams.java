/*
 * Filter parameters for the policy list request: keyword, region, parent and child department, and
 * a tag id, added to the paging fields of AppPageParams. PolicyMessageListFragment fills the first
 * four and serializes the object to JSON with GsonUtil, so the field names become the JSON keys;
 * tagId is not set there.
 */
package com.pelnetro.bigapp.component.accomponentitempolicybrowse.params;

import com.pelnetro.innochina.core.entity.params.base.AppPageParams;

public class GovernmentPolicyListParams extends AppPageParams {

    private static final long serialVersionUID = 3794765323041833671L;


    /**
     * 关键词
     */
    private String keyword;
    /**
     * 适用地区
     */
    private String effectRange;
    /**
     * 上级部门名称
     */
    private String firstDept;
    /**
     * 部门名称
     */
    private String secondDept;

    /**
     * 标签id
     */
    private String tagId;

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getEffectRange() {
        return effectRange;
    }

    public void setEffectRange(String effectRange) {
        this.effectRange = effectRange;
    }

    public String getFirstDept() {
        return firstDept;
    }

    public void setFirstDept(String firstDept) {
        this.firstDept = firstDept;
    }

    public String getSecondDept() {
        return secondDept;
    }

    public void setSecondDept(String secondDept) {
        this.secondDept = secondDept;
    }

    public String getTagId() {
        return tagId;
    }

    public void setTagId(String tagId) {
        this.tagId = tagId;
    }
}
