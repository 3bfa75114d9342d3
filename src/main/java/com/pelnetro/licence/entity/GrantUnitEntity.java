/*
 * Gson model of a grant unit: the department and its area code, the issuing unit, and the catalog
 * and licence it issues, all as exposed strings that CatalogList holds under catalogList.
 */
package com.pelnetro.licence.entity;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GrantUnitEntity {
    @Expose
    @SerializedName("deptId")
    public String deptId;
    @Expose
    @SerializedName("deptName")
    public String deptName;
    @Expose
    @SerializedName("areaCode")
    public String areaCode;
    @Expose
    @SerializedName("issueUnid")
    public String issueUnid;
    @Expose
    @SerializedName("catalogId")
    public String catalogId;
    @Expose
    @SerializedName("licenseName")
    public String licenseName;
    @Expose
    @SerializedName("issueName")
    public String issueName;
}
