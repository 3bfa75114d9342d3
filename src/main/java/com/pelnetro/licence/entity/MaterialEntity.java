package com.pelnetro.licence.entity;

import com.google.gson.annotations.Expose;

/**
 * A material (a signed document) of the holder, signed when signStatus is "1"; or a material type to choose (name,
 * materialTypeValue).
 */
public class MaterialEntity {
    @Expose
    public String materialId;
    @Expose
    public String materialName;
    @Expose
    public String signStatus;
    @Expose
    public String name;
    @Expose
    public String materialTypeValue;
}
