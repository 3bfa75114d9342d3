package com.pelnetro.licence.entity;

/**
 * What the material page hands back when it is done: the commit status (0 committed), the material, the host's
 * parameters to hand on and the page it came from.
 */
public class ReceiveEntity {
    private int commitStatus;
    private String materialId;
    private String transParams;
    private String pageFrom;

    public int getCommitStatus() {
        return commitStatus;
    }

    public String getMaterialId() {
        return materialId;
    }

    public String getTransParams() {
        return transParams;
    }

    public String getPageFrom() {
        return pageFrom;
    }
}
