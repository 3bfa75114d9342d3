package com.pelnetro.bigapp.component.accomponentitempolicybrowse.dto;

import java.util.List;

/**
 * A policy source department with the departments under it.
 */
public class GovPolicySourceDepartmentListDTO {
    private String firstLevelName;
    private List<String> secondLevelNameList;

    public String getFirstLevelName() {
        return firstLevelName;
    }

    public List<String> getSecondLevelNameList() {
        return secondLevelNameList;
    }
}
