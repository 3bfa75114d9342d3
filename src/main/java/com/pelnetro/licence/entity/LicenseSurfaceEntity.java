package com.pelnetro.licence.entity;

import com.google.gson.annotations.Expose;

import java.util.List;

/**
 * A licence's face: its state, whether it is a special licence ("1": no operations), and its fixed and added
 * items (name and value).
 */
public class LicenseSurfaceEntity {
    @Expose
    public int state;
    @Expose
    public String isSpecialLicense;
    @Expose
    public String licenseName;
    @Expose
    public List<Item> fixedSurface;
    @Expose
    public List<Item> newSurface;

    public static class Item {
        @Expose
        public String name;
        @Expose
        public String value;
    }
}
