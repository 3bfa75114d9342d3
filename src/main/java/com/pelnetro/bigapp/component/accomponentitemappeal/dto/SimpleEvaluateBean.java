package com.pelnetro.bigapp.component.accomponentitemappeal.dto;

/** An evaluation option that is chosen: its position and name. */
public class SimpleEvaluateBean {
    private int position;
    private String name;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
