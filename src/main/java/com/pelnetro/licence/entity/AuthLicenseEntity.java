package com.pelnetro.licence.entity;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * A page of the licences delegated to the holder.
 */
public class AuthLicenseEntity {
    @Expose
    public List<LincenseEntity> list;
}
