package com.pelnetro.licence.http;

/**
 * A gateway failure: the head's status and message, and the result sent with it.
 */
public class MyException extends RuntimeException {
    private String status;
    private String message;
    private Object result;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public String getErrorMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Object getResult() {
        return result;
    }

    public void setResult(Object result) {
        this.result = result;
    }
}
