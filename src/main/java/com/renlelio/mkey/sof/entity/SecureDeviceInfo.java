package com.renlelio.mkey.sof.entity;

public class SecureDeviceInfo {
    private String version;
    private String manuFacturer;
    private String serialNumber;
    private int algSymCap;
    private int algAsymCap;
    private int algHashCap;
    private int maxBufferSize1;
    private int maxBufferSize2;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getManuFacturer() {
        return manuFacturer;
    }

    public void setManuFacturer(String manuFacturer) {
        this.manuFacturer = manuFacturer;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public int getAlgSymCap() {
        return algSymCap;
    }

    public void setAlgSymCap(int algSymCap) {
        this.algSymCap = algSymCap;
    }

    public int getAlgAsymCap() {
        return algAsymCap;
    }

    public void setAlgAsymCap(int algAsymCap) {
        this.algAsymCap = algAsymCap;
    }

    public int getAlgHashCap() {
        return algHashCap;
    }

    public void setAlgHashCap(int algHashCap) {
        this.algHashCap = algHashCap;
    }

    public int getMaxBufferSize1() {
        return maxBufferSize1;
    }

    public void setMaxBufferSize1(int maxBufferSize1) {
        this.maxBufferSize1 = maxBufferSize1;
    }

    public int getMaxBufferSize2() {
        return maxBufferSize2;
    }

    public void setMaxBufferSize2(int maxBufferSize2) {
        this.maxBufferSize2 = maxBufferSize2;
    }
}
