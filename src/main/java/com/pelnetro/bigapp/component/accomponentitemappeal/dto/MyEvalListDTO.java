/*
 * Represents one row of the user's own evaluation list. It merges a single department's evaluation
 * (content, anonymity, dimension scores) with the template settings of the result it belongs to,
 * so a row can be shown or revised without the enclosing EvalResultDTO. Unlike EvalResultDTO it
 * has no revision-type code and no department list, and unlike DepartmentEvalDTO it has no
 * back-reference to a result.
 */
package com.pelnetro.bigapp.component.accomponentitemappeal.dto;

import com.pelnetro.innochina.core.entity.params.base.AppLastDateBean;

import java.io.Serializable;
import java.util.List;

public class MyEvalListDTO extends AppLastDateBean implements Serializable{
    /**
     * Fixed serial ID; copies serialized with another value fail to load.
     */
    private static final long serialVersionUID = -3800860029995998577L;

    /**
     * Row id, kept separate from departmentId and evalTempRelId.
     */
    private String id;
    /**
     * 评价内容
     */
    private String evalContent;
    /**
     * 部门id
     */
    private String departmentId;
    /**
     * 部门名称
     */
    private String departmentName;

    /**
     * 多选单选 0多选1 单选
     */
    private Integer singleOrAllSelect;
    /** 模板类型 1:事项评价 2:满意度评价*/
    private Integer tempType;
    /** 对象id*/

    private String itemObjectId;

    /** 对象名称*/

    private String itemObjectName;
    /**
     * 模板id
     */
    private String evalTempRelId;
    /**
     * 星级总数
     */
    private Integer tempStarCount;

    /**
     * 是否可修订
     */
    private Integer tempIsEvalRevisable;


    /**
     * 匿名标识，0否，1是,默认0
     */
    private Integer isAnonymous;

    /**
     * Same element type as DepartmentEvalDTO uses, so a row's dimensions can be moved into a
     * department evaluation without conversion.
     */
    private List<EvalDimensionDTO> evalDimensionDTOList;

    /**
     * 是否需要联动，0,1,默认0不需要
     */
    private Integer tempIsLabelLinkage;

    public String getItemObjectId() {
        return itemObjectId;
    }

    public void setItemObjectId(String itemObjectId) {
        this.itemObjectId = itemObjectId;
    }

    public String getItemObjectName() {
        return itemObjectName;
    }

    public void setItemObjectName(String itemObjectName) {
        this.itemObjectName = itemObjectName;
    }

    public String getEvalTempRelId() {
        return evalTempRelId;
    }

    public void setEvalTempRelId(String evalTempRelId) {
        this.evalTempRelId = evalTempRelId;
    }

    public Integer getTempType() {
        return tempType;
    }

    public void setTempType(Integer tempType) {
        this.tempType = tempType;
    }

    /**
     * Null when absent; a null-tolerant check such as Integer.valueOf(1).equals(value) avoids
     * unboxing a null.
     */
    public Integer getSingleOrAllSelect() {
        return singleOrAllSelect;
    }

    public void setSingleOrAllSelect(Integer singleOrAllSelect) {
        this.singleOrAllSelect = singleOrAllSelect;
    }

    public Integer getTempStarCount() {
        return tempStarCount;
    }

    public void setTempStarCount(Integer tempStarCount) {
        this.tempStarCount = tempStarCount;
    }

    /**
     * Only a yes/no flag appears here; the finer tempReVisableType codes are not carried, so a row
     * alone cannot tell which parts may be revised.
     */
    public Integer getTempIsEvalRevisable() {
        return tempIsEvalRevisable;
    }

    public void setTempIsEvalRevisable(Integer tempIsEvalRevisable) {
        this.tempIsEvalRevisable = tempIsEvalRevisable;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEvalContent() {
        return evalContent;
    }

    public void setEvalContent(String evalContent) {
        this.evalContent = evalContent;
    }

    public String getDepartmentId() {
        return departmentId;
    }

    public void setDepartmentId(String departmentId) {
        this.departmentId = departmentId;
    }

    public String getDepartmentName() {
        return departmentName;
    }

    public void setDepartmentName(String departmentName) {
        this.departmentName = departmentName;
    }

    /**
     * A null returned here is not replaced by the documented default of 0.
     */
    public Integer getIsAnonymous() {
        return isAnonymous;
    }

    public void setIsAnonymous(Integer isAnonymous) {
        this.isAnonymous = isAnonymous;
    }

    public List<EvalDimensionDTO> getEvalDimensionDTOList() {
        return evalDimensionDTOList;
    }

    public void setEvalDimensionDTOList(List<EvalDimensionDTO> evalDimensionDTOList) {
        this.evalDimensionDTOList = evalDimensionDTOList;
    }

    /**
     * Also Integer, so callers treating null as 0 must do so explicitly.
     */
    public Integer getTempIsLabelLinkage() {
        return tempIsLabelLinkage;
    }

    public void setTempIsLabelLinkage(Integer tempIsLabelLinkage) {
        this.tempIsLabelLinkage = tempIsLabelLinkage;
    }
}
