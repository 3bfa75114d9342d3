package com.pelnetro.common.http;

/**
 * Result of an API call that reads the server's answer for its caller.
 */
public abstract class AppResultHandler<T> {

    public void onSuccess(T result) {
    }

    public void onFail() {
    }
}
