package com.pelnetro.licence.entity;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.annotations.Expose;
import com.google.gson.reflect.TypeToken;

/**
 * The gateway's reply: head (status, message), data read on success, result sent with a failure.
 */
public class BaseResponseEntity2 {
    @Expose
    public Head head;
    @Expose
    public JsonElement data;
    @Expose
    public Object result;

    public static class Head {
        @Expose
        public String status;
        @Expose
        public String message;
    }

    public String getDataJson() {
        return data == null ? null : data.toString();
    }

    public <T> T getData(Class<T> clazz) {
        return new Gson().fromJson(data, clazz);
    }

    public <T> T getData(TypeToken<T> typeToken) {
        return new Gson().fromJson(data, typeToken.getType());
    }
}
