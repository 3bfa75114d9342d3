package com.renlelio.mkey.sof.entity;

public class WhiteListInfo {
    private String phone;
    private String auth;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAuth() {
        return auth;
    }

    public void setAuth(String auth) {
        this.auth = auth;
    }
}
