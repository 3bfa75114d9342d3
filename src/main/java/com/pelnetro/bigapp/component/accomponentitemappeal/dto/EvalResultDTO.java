/*
 * Describes one evaluation template result for an object: its template type, selection mode, star
 * count, revision rules and label linkage, plus the per-department evaluations in
 * departmentEvalDTOList. SnapshotCirculationFlowDTO carries it as evalResult. Every flag and count
 * field is Integer, so each is null when the data omits it.
 */
package com.pelnetro.bigapp.component.accomponentitemappeal.dto;

import com.pelnetro.innochina.core.entity.params.base.AppLastDateBean;

import java.io.Serializable;
import java.util.List;

public class EvalResultDTO extends AppLastDateBean implements Serializable {
    /**
     * Altering this value makes copies serialized with 1L unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Each DepartmentEvalDTO here may point back to this object, but that link is transient and
     * does not travel with a serialized copy.
     */
    private List<DepartmentEvalDTO> departmentEvalDTOList;

    /** 对象id*/

    private String itemObjectId;

    /** 对象名称*/

    private String itemObjectName;

    /**
     * 模板类型 1:事项评价 2:满意度评价
     */
    private Integer tempType;
    /**
     * 多选单选 0多选1 单选
     */
    private Integer singleOrAllSelect;

    /**
     * 星级总数
     */
    private Integer tempStarCount;

    /**
     * 是否可修订
     */
    private Integer tempIsEvalRevisable;
    /**
     * 模板id
     */
    private String evalTempRelId;
    /**
     * 是否需要联动，0,1,默认0不需要
     */
    private Integer tempIsLabelLinkage;

    /**
     * 修订评价类型 0都不可以修订，1只能修订标签和内容，2只能修订星级，3标签内容星级都可修订
     */
    private Integer tempReVisableType;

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

    public Integer getTempType() {
        return tempType;
    }

    public void setTempType(Integer tempType) {
        this.tempType = tempType;
    }

    /**
     * Null-check before comparing with an int literal, since unboxing a null throws
     * NullPointerException.
     */
    public Integer getSingleOrAllSelect() {
        return singleOrAllSelect;
    }

    public void setSingleOrAllSelect(Integer singleOrAllSelect) {
        this.singleOrAllSelect = singleOrAllSelect;
    }

    /**
     * The class does not bound the star total; zero or null reaches callers unchanged.
     */
    public Integer getTempStarCount() {
        return tempStarCount;
    }

    public void setTempStarCount(Integer tempStarCount) {
        this.tempStarCount = tempStarCount;
    }

    public Integer getTempIsEvalRevisable() {
        return tempIsEvalRevisable;
    }

    public void setTempIsEvalRevisable(Integer tempIsEvalRevisable) {
        this.tempIsEvalRevisable = tempIsEvalRevisable;
    }

    public List<DepartmentEvalDTO> getDepartmentEvalDTOList() {
        return departmentEvalDTOList;
    }

    public void setDepartmentEvalDTOList(List<DepartmentEvalDTO> departmentEvalDTOList) {
        this.departmentEvalDTOList = departmentEvalDTOList;
    }

    public String getEvalTempRelId() {
        return evalTempRelId;
    }

    public void setEvalTempRelId(String evalTempRelId) {
        this.evalTempRelId = evalTempRelId;
    }

    /**
     * A null here is not turned into the documented default of 0; callers treat it as 0
     * themselves.
     */
    public Integer getTempIsLabelLinkage() {
        return tempIsLabelLinkage;
    }

    public void setTempIsLabelLinkage(Integer tempIsLabelLinkage) {
        this.tempIsLabelLinkage = tempIsLabelLinkage;
    }

    /**
     * Codes 0 to 3 are only documented, not enforced; any other integer passes through.
     */
    public Integer getTempReVisableType() {
        return tempReVisableType;
    }

    public void setTempReVisableType(Integer tempReVisableType) {
        this.tempReVisableType = tempReVisableType;
    }
}
