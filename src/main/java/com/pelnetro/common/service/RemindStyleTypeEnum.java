package com.pelnetro.common.service;

/**
 * How a service shows that it has news for the user. A to-do count (code 4) is set by the pages themselves.
 */
public enum RemindStyleTypeEnum {
    NONE(0),
    TIPS(1),
    CORNER_SIGN(2);

    private final int code;

    RemindStyleTypeEnum(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** @return the style with this code, or null for an unknown code */
    public static RemindStyleTypeEnum getTypeByCode(int code) {
        for (RemindStyleTypeEnum type : values()) {
            if (type.code == code) {
                return type;
            }
        }
        return null;
    }
}
