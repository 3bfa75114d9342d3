package com.pelnetro.bigapp.component.accomponentitemauthenterprise.utils;

/**
 * 是/否: the code the server keeps and the name the form shows.
 */
public enum BooleanType {
    YES(1, "是"),
    NO(0, "否");

    private final int code;
    private final String value;

    BooleanType(int code, String value) {
        this.code = code;
        this.value = value;
    }

    public int getCode() {
        return code;
    }

    /** @return the name of this code, null for none */
    public static String getValue(int code) {
        for (BooleanType type : values()) {
            if (type.code == code) {
                return type.value;
            }
        }
        return null;
    }
}
