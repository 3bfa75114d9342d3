package com.renlelio.mkey.sof.entity;

public class PinResultVo extends ResultVo {
    private String setPin;
    private String oldPin;
    private String newPin;
    private Integer remainRetryCount;
    private boolean cacheEffective;

    public String getSetPin() {
        return setPin;
    }

    public void setSetPin(String setPin) {
        this.setPin = setPin;
    }

    public String getOldPin() {
        return oldPin;
    }

    public void setOldPin(String oldPin) {
        this.oldPin = oldPin;
    }

    public String getNewPin() {
        return newPin;
    }

    public void setNewPin(String newPin) {
        this.newPin = newPin;
    }

    public Integer getRemainRetryCount() {
        return remainRetryCount;
    }

    public void setRemainRetryCount(Integer remainRetryCount) {
        this.remainRetryCount = remainRetryCount;
    }

    public boolean isCacheEffective() {
        return cacheEffective;
    }

    public void setCacheEffective(boolean cacheEffective) {
        this.cacheEffective = cacheEffective;
    }
}
