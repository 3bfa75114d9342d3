package com.pelnetro.licence.entity;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

/**
 * The signed-in user of the licence module, as the back-end gives it (cached).
 */
public class User implements Serializable {
    @Expose
    public String userId;
    @Expose
    public String userName;
    @Expose
    public String userIdCard;
    @Expose
    public String idCard;
    @Expose
    public String phone;
    @Expose
    public String token;
    @Expose
    public String isRealName;
    @Expose
    public String securityPasswd;
    @Expose
    public String authDesc;
    @Expose
    public String tosignId;
}
