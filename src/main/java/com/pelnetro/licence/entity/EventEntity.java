package com.pelnetro.licence.entity;

/**
 * An EventBus event of the licence module: what happened (code) and what it carries (data).
 */
public class EventEntity<T> {
    public String code;
    public T data;

    public EventEntity(String code) {
        this.code = code;
    }

    public EventEntity(String code, T data) {
        this.code = code;
        this.data = data;
    }
}
