package com.pelnetro.innochina.core.entity.params.base;

/**
 * A new value of one field of the record with the id.
 */
public class EditFieldValueParams extends BaseParams {
    private String id;
    private String value;

    public void setId(String id) {
        this.id = id;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
