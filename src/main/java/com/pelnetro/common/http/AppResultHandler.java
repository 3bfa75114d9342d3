package com.pelnetro.common.http;

/**
 * Result of an API call that reads the server's answer for its caller (T names what the caller expects; the
 * calls hand on what they read).
 */
public abstract class AppResultHandler<T> {

    public void onSuccess(Object result) {
    }

    public void onFail() {
    }
}
