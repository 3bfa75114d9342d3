package com.pelnetro.common.http;

import com.google.gson.JsonObject;

/**
 * Answer of a request of {@link AppHttpUtils}, on the main thread. T is the type the answer's data is read as
 * (Object or a Gson JSON type gets the data as it is).
 */
public abstract class AppHttpResultHandler<T> {

    /**
     * @param data   the answer's data, read as T; null where the answer has none
     * @param result the data where it is a JSON object (the fields a caller reads, e.g. "content"), else the whole
     *               answer
     */
    public void onSuccess(T data, JsonObject result) {
    }

    /**
     * The server refused (its answer says no success).
     *
     * @param result the whole answer, with "code" and "message"
     * @return true where the caller has shown the failure; false lets the app show the message
     */
    public boolean onFail(JsonObject result) {
        return false;
    }

    /**
     * The server could not be reached, or answered with an HTTP error.
     *
     * @param result "code" (the HTTP status, 0 where none came) and "message"
     * @return true where the caller has shown the failure; false lets the app show the message
     */
    public boolean onSysFail(JsonObject result) {
        return false;
    }

    /** The answer could not be read. */
    public void onFail(String error) {
    }
}
