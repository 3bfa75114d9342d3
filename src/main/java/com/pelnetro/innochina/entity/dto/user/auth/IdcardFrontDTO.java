package com.pelnetro.innochina.entity.dto.user.auth;

/**
 * 身份证正面识别结果
 */
public class IdcardFrontDTO {
    private String name;
    private String idCard;

    public String getName() {
        return name;
    }

    public String getIdCard() {
        return idCard;
    }
}
