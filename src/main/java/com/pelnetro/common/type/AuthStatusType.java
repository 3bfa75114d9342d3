package com.pelnetro.common.type;

/**
 * A user's certification status, as the server's auth detail gives it in "authStatus".
 */
public enum AuthStatusType {
    NONE(0),
    SUCCESS(1),
    FAIL(2);

    private final int code;

    AuthStatusType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
