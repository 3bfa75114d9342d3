package com.pelnetro.bigapp.component.accomponentitemappeal.dto;

import java.io.Serializable;
import java.util.List;

/** A dimension of an evaluation (type 1: options, 2: a label, 3: stars), with its value and sub-dimensions. */
public class EvalDimensionDTO implements Serializable {
    private String dimensionName;
    private String dimensionValue;
    private int dimensionType;
    private List<EvalDimensionDTO> children;

    public String getDimensionName() {
        return dimensionName;
    }

    public void setDimensionName(String dimensionName) {
        this.dimensionName = dimensionName;
    }

    public String getDimensionValue() {
        return dimensionValue;
    }

    public void setDimensionValue(String dimensionValue) {
        this.dimensionValue = dimensionValue;
    }

    public int getDimensionType() {
        return dimensionType;
    }

    public void setDimensionType(int dimensionType) {
        this.dimensionType = dimensionType;
    }

    public List<EvalDimensionDTO> getChildren() {
        return children;
    }

    public void setChildren(List<EvalDimensionDTO> children) {
        this.children = children;
    }
}
