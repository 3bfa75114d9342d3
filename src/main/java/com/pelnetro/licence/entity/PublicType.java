package com.pelnetro.licence.entity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A licence type that can be publicly looked up (publicity) or checked (inspection), with its data source and
 * the scope it is shown for.
 */
public class PublicType implements Serializable {
    @Expose
    public String licenseTypeCode;
    @Expose
    public String licenseName;
    @Expose
    public String datasourceId;
    @Expose
    public String scope;
    public boolean isInspection;
}
