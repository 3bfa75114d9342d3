package com.pelnetro.bigapp.component.accomponentitemauthenterprise.utils;

/**
 * 性别: the code the server keeps and the name the form shows.
 */
public enum GenderType {
    MALE(1, "男"),
    FEMALE(2, "女");

    private final int code;
    private final String value;

    GenderType(int code, String value) {
        this.code = code;
        this.value = value;
    }

    public int getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }

    /** @return the code of the gender of this name, 0 for none */
    public static int getCode(String value) {
        for (GenderType type : values()) {
            if (type.value.equals(value)) {
                return type.code;
            }
        }
        return 0;
    }
}
