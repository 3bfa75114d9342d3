package com.pelnetro.licence.entity;

/**
 * The gateway's reply with its data read as T.
 */
public class BaseResponseEntity<T> {
    public BaseResponseEntity2.Head head;
    public T data;
}
