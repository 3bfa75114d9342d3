/*
 * Carries one department's evaluation: written content, anonymity flag and per-dimension scores in
 * a list of EvalDimensionDTO, identified by its own id and the department id. It is Serializable
 * and can point back to the EvalResultDTO that owns it.
 */
package com.pelnetro.bigapp.component.accomponentitemappeal.dto;

import java.io.Serializable;
import java.util.List;

/**
 * 部门评价
 */
public class DepartmentEvalDTO implements Serializable{
    /**
     * Fixed version ID; changing it makes earlier serialized copies unreadable.
     */
    private static final long serialVersionUID = -504101975557980903L;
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

    private String id;

    private List<EvalDimensionDTO> evalDimensionDTOList;

    /**
     * 匿名标识，0否，1是,默认0
     */
    private Integer isAnonymous;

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

    public List<EvalDimensionDTO> getEvalDimensionDTOList() {
        return evalDimensionDTOList;
    }

    public void setEvalDimensionDTOList(List<EvalDimensionDTO> evalDimensionDTOList) {
        this.evalDimensionDTOList = evalDimensionDTOList;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Integer getIsAnonymous() {
        return isAnonymous;
    }

    public void setIsAnonymous(Integer isAnonymous) {
        this.isAnonymous = isAnonymous;
    }

    /**
     * The evaluation this department's result belongs to (set by the snapshot detail; not sent or kept).
     */
    private transient EvalResultDTO evalResultDTO;

    /**
     * Because the field is transient, an instance read back from Java serialization returns null
     * here until the owner is set again.
     */
    public EvalResultDTO getEvalResultDTO() {
        return evalResultDTO;
    }

    /**
     * Setting this does not add the department to that result's departmentEvalDTOList; the caller
     * keeps both links.
     */
    public void setEvalResultDTO(EvalResultDTO evalResultDTO) {
        this.evalResultDTO = evalResultDTO;
    }
}
