package com.pelnetro.innochina.entity.dto.user.auth;

/**
 * 身份证正面识别结果
 */
public class IdcardFrontDTO {
    private String name;
    private String idCard;
    private String gender;
    private String nation;
    private String birthday;
    private String address;

    public String getName() {
        return name;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getGender() {
        return gender;
    }

    public String getNation() {
        return nation;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getAddress() {
        return address;
    }
}
