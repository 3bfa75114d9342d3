package com.pelnetro.common.type;

/**
 * A user's certification status, as the server's auth detail gives it in "authStatus".
 */
public enum AuthStatusType {
    NONE(0, "未认证"),
    SUCCESS(1, "认证成功"),
    FAIL(2, "认证失败");

    private final int code;
    private final String value;

    AuthStatusType(int code, String value) {
        this.code = code;
        this.value = value;
    }

    public int getCode() {
        return code;
    }

    public String getValue() {
        return value;
    }
}
