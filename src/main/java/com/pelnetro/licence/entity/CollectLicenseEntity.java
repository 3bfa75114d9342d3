package com.pelnetro.licence.entity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;
import java.util.List;

/**
 * A licence type the holder can collect, with the fields to fill in for it.
 */
public class CollectLicenseEntity implements Serializable {
    @Expose
    public String catalogId;
    @Expose
    public String bindLicenseTypeName;
    @Expose
    public List<ApplyCond> applyCondList;
}
