package com.pelnetro.innochina.core.entity.params.base;

/**
 * A page of the list that belongs to one record.
 */
public class IDAppPageParams extends AppPageParams {
    private String id;

    public void setId(String id) {
        this.id = id;
    }
}
