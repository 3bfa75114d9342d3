package com.pelnetro.bigapp.component.accomponentitemappeal.dto;

/** A node of an appeal's flow, checked where the appeal has reached it. */
public class Option {
    private String name;
    private boolean checked;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
