package com.pelnetro.licence.entity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * A field the holder fills in to collect a licence: its label, name, kind and whether it is required ("1").
 */
public class ApplyCond implements Serializable {
    @Expose
    public String chName;
    @Expose
    public String enName;
    @Expose
    public String fieldType;
    @Expose
    public String require;
}
