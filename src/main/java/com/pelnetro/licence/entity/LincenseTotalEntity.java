package com.pelnetro.licence.entity;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * A page of a holder's licences and their total.
 */
public class LincenseTotalEntity {
    @Expose
    public int total;
    @Expose
    public List<LincenseEntity> list;
}
