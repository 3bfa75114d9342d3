package com.pelnetro.licence.callback;

/**
 * A failure handed to the host's DzzzCallback: a code and a message.
 */
public class DzzzException extends Exception {
    private final int code;

    public DzzzException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
