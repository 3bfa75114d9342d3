package com.pelnetro.licence.entity;

import com.google.gson.annotations.Expose;

/**
 * A material (a signed document) of the holder.
 */
public class MaterialEntity {
    @Expose
    public String materialId;
    @Expose
    public String materialName;
}
