package com.pelnetro.innochina.core.entity.dto;

/** A button that the server offers: its code and label. */
public class ButtonDTO {
    private int code;
    private String name;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
