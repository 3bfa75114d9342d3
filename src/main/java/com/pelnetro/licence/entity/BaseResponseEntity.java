package com.pelnetro.licence.entity;

import com.google.gson.annotations.Expose;

/**
 * The gateway's reply with its data read as T.
 */
public class BaseResponseEntity<T> {
    @Expose
    public BaseResponseEntity2.Head head;
    @Expose
    public T data;
}
