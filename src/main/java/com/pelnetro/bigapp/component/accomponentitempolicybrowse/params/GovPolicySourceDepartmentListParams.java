/*
 * Request parameters for listing policy source departments, carrying only the parent department
 * name on top of the BaseParams fields.
 */
package com.pelnetro.bigapp.component.accomponentitempolicybrowse.params;

import com.pelnetro.innochina.core.entity.params.base.BaseParams;

public class GovPolicySourceDepartmentListParams extends BaseParams {

    private static final long serialVersionUID = 6693907404382123527L;

    /**
     * 上级部门名称
     */
    private String parentDepartment;

    public String getParentDepartment() {
        return parentDepartment;
    }

    public void setParentDepartment(String parentDepartment) {
        this.parentDepartment = parentDepartment;
    }


}
